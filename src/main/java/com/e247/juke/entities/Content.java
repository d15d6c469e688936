package com.e247.juke.entities;

/**
 * An entity with a cover image set.
 */
public class Content extends Entity {
    private Names names;

    public Names getNames() {
        return names;
    }

    public void setNames(Names names) {
        this.names = names;
    }

    /**
     * setCover is another name for setNames; both write one field.
     */
    public void setCover(Names cover) {
        this.names = cover;
    }

    /** The medium cover, shown in lists. */
    public String getMediumCoverUrl() {
        // This reads slot 1 of the cover set. With no Names set it gives null instead of throwing.
        return names == null ? null : names.getValue(Names.secondIndex);
    }

    /** The large cover. */
    public String getCoverUrl() {
        return names == null ? null : names.getValue(Names.lastIndex);
    }
}
