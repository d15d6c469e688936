/*
 * Builds every response parser, creating a new object on each call and passing itself to its
 * constructor. That shared reference lets parsers nest: a parser that meets a nested element asks
 * the same factory for a child parser. For example, PlaylistsParser requests a PlaylistParser for
 * each playlist, which in turn requests DateParser, CoverParser and TrackParser2 instances. The
 * factory holds no fields, so the parsers it returns share nothing but the factory itself.
 */
package com.e247.juke.parser;

/**
 * The parsers shown never leave their FINISHED state, so a fresh instance is needed for each
 * element; each method here supplies one.
 */
public class DefaultParserFactory implements ParserFactory
{

	@Override
	public ElementParser createLoginParser()
	{
		return new LoginParser(this);
	}

	@Override
	public ElementParser createUpdatePlaylistParser()
	{
		return new UpdatePlaylistParser(this);
	}

	@Override
	public ElementParser createStubParser()
	{
		return new StubParser(this);
	}

	@Override
	public ElementParser createCreatePlaylistParser()
	{
		return new CreatePlaylistParser(this);
	}

	@Override
	public ElementParser createGenresParser()
	{
		return new GenresParser(this);
	}

	@Override
	public ElementParser createCheckMyJukeParser()
	{
		return new CheckMyJukeParser(this);
	}

	@Override
	public ElementParser createRegisterPlaycountParser()
	{
		return new RegisterPlaycountParser(this);
	}

	@Override
	public ElementParser createDateParser()
	{
		// PlaylistParser casts DateParser results to DateBuilder for created_date and
		// modified_date.
		return new DateParser(this);
	}

	@Override
	public ElementParser createRegisterUserParser()
	{
		return new RegisterUserParser(this);
	}

	@Override
	public ElementParser createFrontpageParser()
	{
		return new FrontpageParser(this);
	}

	@Override
	public ElementParser createTrackParser2()
	{
		// PlaylistParser uses this parser for tracks inside a playlist's items, while MyJukeParser
		// uses createTrackParser and casts that result to MyJukeEntry.
		return new TrackParser2(this);
	}

	@Override
	public ElementParser createArtistParser()
	{
		return new ArtistParser(this);
	}

	@Override
	public ElementParser createAlbumParser()
	{
		// NewReleasesParser asks for one AlbumParser per album element.
		return new AlbumParser(this);
	}

	@Override
	public ElementParser createGenreParser()
	{
		return new GenreParser(this);
	}

	@Override
	public ElementParser createPlaylistParser()
	{
		return new PlaylistParser(this);
	}

	@Override
	public ElementParser createPlaylistsParser()
	{
		return new PlaylistsParser(this);
	}

	@Override
	public ElementParser createSimilarArtistsParser()
	{
		return new SimilarArtistsParser(this);
	}

	@Override
	public ElementParser createDeletePlaylistParser()
	{
		return new DeletePlaylistParser(this);
	}

	@Override
	public ElementParser createServerStatusParser()
	{
		return new ServerStatusParser(this);
	}

	@Override
	public ElementParser createNewReleasesParser()
	{
		return new NewReleasesParser(this);
	}

	@Override
	public ElementParser createDownloadParser()
	{
		return new DownloadParser(this);
	}

	@Override
	public ElementParser createMyJukeParser()
	{
		return new MyJukeParser(this);
	}

	@Override
	public ElementParser createCategoryParser()
	{
		return new CategoryParser(this);
	}

	@Override
	public ElementParser createMarqueeParser2()
	{
		return new MarqueeParser2(this);
	}

	@Override
	public ElementParser createSearchParser()
	{
		return new SearchParser(this);
	}

	@Override
	public ElementParser createUpdateMyJukeParser()
	{
		return new UpdateMyJukeParser(this);
	}

	@Override
	public ElementParser createAutocompleteParser()
	{
		return new AutocompleteParser(this);
	}

	@Override
	public ElementParser createDeviceParser()
	{
		return new DeviceParser(this);
	}

	@Override
	public ElementParser createCoverParser()
	{
		// PlaylistParser casts the CoverParser result to Names.
		return new CoverParser(this);
	}

	@Override
	public ElementParser createMarqueeParser()
	{
		return new MarqueeParser(this);
	}

	@Override
	public ElementParser createTrackParser()
	{
		return new TrackParser(this);
	}

	@Override
	public ElementParser createTopSalesParser()
	{
		return new TopSalesParser(this);
	}
}
