/*
 * Holds a server status reply: its state and message, plus groups of translated strings. Each
 * group starts as an empty Translations, so it is non-null until reassigned.
 */
package com.e247.juke.api;

public class ServerStatus {

    public ServerState state;
    public String message;

    public Translations genres = new Translations();
    public Translations featured = new Translations();
    public Translations radio = new Translations();
    public Translations promos = new Translations();
    public Translations notices = new Translations();
    public Translations links = new Translations();
    public Translations ads = new Translations();
    public Translations menus = new Translations();
    public Translations labels = new Translations();
    public Translations help = new Translations();
    public Translations strings = new Translations();
}
