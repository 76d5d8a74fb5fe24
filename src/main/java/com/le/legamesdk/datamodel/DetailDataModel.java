/*
 * Plain read-only holder for one notice, filled by field name from the notice JSON, with type and
 * openType kept as raw strings and no interpretation here.
 */
package com.le.legamesdk.datamodel;

import java.io.Serializable;

/**
 * One notice (enter or quit notice) as the notice services send it.
 */
public class DetailDataModel implements Serializable {
    /**
     * A fixed serial version keeps serialized notices compatible while the field names stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String title;
    private String content;
    private String pic;
    private String buttonName;
    private String urlLink;
    private String openType;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public String getOpenType() {
        return openType;
    }
}
