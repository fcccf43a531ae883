/*
 * One award inside an event. Its type and content fields serve as the value type and value that
 * AbsAwardBean uses for support checks and icons. It also lazily picks and caches a Slot for slot
 * display.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.db.earn.Slot;
import com.google.gson.annotations.SerializedName;

public class EventAward extends AbsAwardBean implements Cloneable {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("lottery_id")
    private int lottery_id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("content")
    private String content;
    @SerializedName("extra")
    private String extra;

    private Slot mSlot;

    public int getId() {
        return id;
    }

    public EventAward setId(int mId) {
        this.id = mId;
        return this;
    }

    public int getType() {
        return type;
    }

    public EventAward setType(int mType) {
        this.type = mType;
        return this;
    }

    public int getLottery_id() {
        return lottery_id;
    }

    public EventAward setLottery_id(int mLottery_id) {
        this.lottery_id = mLottery_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public EventAward setName(String mName) {
        this.name = mName;
        return this;
    }

    public String getImage() {
        return image;
    }

    public EventAward setImage(String mImage) {
        this.image = mImage;
        return this;
    }

    public String getContent() {
        return content;
    }

    public EventAward setContent(String mContent) {
        this.content = mContent;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public EventAward setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Type doubles as the value type, so only types 4 and 5 count as supported.
     */
    @Override
    public int getValType() {
        return type;
    }

    /**
     * Content is the value; empty content makes isSupport false whatever the type.
     */
    @Override
    public String getVal() {
        return content;
    }

    /**
     * Support is checked first, so pickSlot runs only for supported awards.
     */
    public boolean isSupportSlot() {
        return isSupport() && pickSlot() != null;
    }

    /**
     * A null pick leaves mSlot null, so each later call tries Slot.pick again; a slot that was
     * found is reused.
     */
    public Slot pickSlot() {
        Slot slot = mSlot;
        if (slot == null) {
            slot = mSlot = Slot.pick(this);
        }
        return slot;
    }
}
