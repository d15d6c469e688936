package com.e247.juke.sync;

import java.util.List;

public interface IdListStore {
    public void saveEntry(String storeName, String objectId);
    public List<String> loadIds(String dropdownKey);
}
