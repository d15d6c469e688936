package com.e247.juke.entities;

/**
 * A search suggestion: its label, content id and content type.
 */
public class Contact {
    private String label;
    /**
     * Id and type are kept as sent text. Nothing here checks them against LinkType.
     */
    private String contentId;
    private String contentType;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
