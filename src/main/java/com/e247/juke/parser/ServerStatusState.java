package com.e247.juke.parser;

/**
 * States that can be used for parsing a server status response.
 */
enum ServerStatusState {
    /**
     * START sits between sections; each other value is one open section.
     */
    START,
    ADVERTIZING_CAPTION,
    ADVERTIZING_MESSAGE,
    ADVERTIZING_OK_BUTTON,
    ADVERTIZING_CANCEL_BUTTON,
    SHUTTING_DOWN_CAPTION,
    SHUTTING_DOWN_MESSAGE,
    SHUTTING_DOWN_OK_BUTTON,
    SHUTTING_DOWN_CANCEL_BUTTON,
    DEPRECATED_CAPTION,
    DEPRECATED_MESSAGE,
    DEPRECATED_OK_BUTTON,
    FINISHED;
}
