/*
 * Holds a point in time as one long plus separate int calendar fields, stored through Realm and
 * passable as a Parcelable. No field is derived from another, so nothing here keeps time
 * consistent with the int fields. Accessors follow the same realmGet$/realmSet$ delegation as
 * ChatDetailMsgBean, and the Parcel code writes and reads the nine fields in one fixed order.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.com_sysalor_drawshow_bean_ChatTimeBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * The public getters and setters all delegate to the realmGet$/realmSet$ methods. A proxy subclass
 * can override those to work on stored data.
 */
public class ChatTimeBean extends RealmObject implements Parcelable,com_sysalor_drawshow_bean_ChatTimeBeanRealmProxyInterface {

    /**
     * time is the only long field and the only one written with writeLong. The matching read must
     * use readLong, or every later int shifts.
     */
    private long time;
    private int minutes;
    private int seconds;
    private int hours;
    private int month;
    private int year;
    private int timezoneOffset;
    /**
     * day and date are separate values. The Parcel code writes day before date, and the Parcel
     * constructor must read them in that same order.
     */
    private int day;
    private int date;

    public int getDate() {
        return realmGet$date();
    }

    public void setDate(int date) {
        realmSet$date(date);
    }

    public int getDay() {
        return realmGet$day();
    }

    public void setDay(int day) {
        realmSet$day(day);
    }

    public int getHours() {
        return realmGet$hours();
    }

    public void setHours(int hours) {
        realmSet$hours(hours);
    }

    public int getMinutes() {
        return realmGet$minutes();
    }

    public void setMinutes(int minutes) {
        realmSet$minutes(minutes);
    }

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int month) {
        realmSet$month(month);
    }

    public int getSeconds() {
        return realmGet$seconds();
    }

    public void setSeconds(int seconds) {
        realmSet$seconds(seconds);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public int getTimezoneOffset() {
        return realmGet$timezoneOffset();
    }

    public void setTimezoneOffset(int timezoneOffset) {
        realmSet$timezoneOffset(timezoneOffset);
    }

    public int getYear() {
        return realmGet$year();
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is time, minutes, seconds, hours, month, year, timezoneOffset, day, date.
     * The Parcel constructor reads exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.realmGet$time());
        dest.writeInt(this.realmGet$minutes());
        dest.writeInt(this.realmGet$seconds());
        dest.writeInt(this.realmGet$hours());
        dest.writeInt(this.realmGet$month());
        dest.writeInt(this.realmGet$year());
        dest.writeInt(this.realmGet$timezoneOffset());
        dest.writeInt(this.realmGet$day());
        dest.writeInt(this.realmGet$date());
    }

    /**
     * Runs realm$injectObjectContext() only when this object is also a RealmObjectProxy, and before any field is set.
     */
    public ChatTimeBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * No defaults are set before reading because every field is a primitive that starts at 0 or 0L
     * and is then overwritten from the Parcel.
     */
    protected ChatTimeBean(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$time(in.readLong());
        this.realmSet$minutes(in.readInt());
        this.realmSet$seconds(in.readInt());
        this.realmSet$hours(in.readInt());
        this.realmSet$month(in.readInt());
        this.realmSet$year(in.readInt());
        this.realmSet$timezoneOffset(in.readInt());
        this.realmSet$day(in.readInt());
        this.realmSet$date(in.readInt());
    }

    /**
     * ChatDetailMsgBean's Parcel constructor reaches this CREATOR through readParcelable when it
     * restores chatCreateTime.
     */
    public static final Parcelable.Creator<ChatTimeBean> CREATOR = new Parcelable.Creator<ChatTimeBean>() {
        @Override
        public ChatTimeBean createFromParcel(Parcel source) {
            return new ChatTimeBean(source);
        }

        @Override
        public ChatTimeBean[] newArray(int size) {
            return new ChatTimeBean[size];
        }
    };

    @Override
    public int realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$day() {
        return day;
    }

    @Override
    public int realmGet$hours() {
        return hours;
    }

    @Override
    public int realmGet$minutes() {
        return minutes;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public int realmGet$seconds() {
        return seconds;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public int realmGet$timezoneOffset() {
        return timezoneOffset;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$date(int date) {
        this.date = date;
    }

    @Override
    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public void realmSet$hours(int hours) {
        this.hours = hours;
    }

    @Override
    public void realmSet$minutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
    }

    @Override
    public void realmSet$seconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$timezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }
}
