/*
 * Declares one creation method per response parser, each typed as ElementParser. Callers can
 * therefore drive any parser through the same callbacks and read getResult, casting it to the
 * entity they expect. Parsers receive a ParserFactory in their constructors and use it to create
 * child parsers for nested elements, so the tree of parsers follows the tree of elements.
 */
package com.e247.juke.parser;

public interface ParserFactory 
{
	public ElementParser createLoginParser();
	public ElementParser createUpdatePlaylistParser();
	public ElementParser createStubParser();
	public ElementParser createCreatePlaylistParser();
	public ElementParser createGenresParser();
	public ElementParser createCheckMyJukeParser();
	public ElementParser createRegisterPlaycountParser();
	public ElementParser createDateParser();
	public ElementParser createRegisterUserParser();
	public ElementParser createFrontpageParser();
	/**
	 * Two separate track parsers exist; playlists use this one.
	 */
	public ElementParser createTrackParser2();
	public ElementParser createArtistParser();
	public ElementParser createAlbumParser();
	public ElementParser createGenreParser();
	public ElementParser createPlaylistParser();
	public ElementParser createPlaylistsParser();
	public ElementParser createSimilarArtistsParser();
	public ElementParser createDeletePlaylistParser();
	public ElementParser createServerStatusParser();
	public ElementParser createNewReleasesParser();
	public ElementParser createDownloadParser();
	public ElementParser createMyJukeParser();
	public ElementParser createCategoryParser();
	public ElementParser createMarqueeParser2();
	public ElementParser createSearchParser();
	public ElementParser createUpdateMyJukeParser();
	public ElementParser createAutocompleteParser();
	public ElementParser createDeviceParser();
	public ElementParser createCoverParser();
	public ElementParser createMarqueeParser();
	public ElementParser createTrackParser();
	public ElementParser createTopSalesParser();
}
