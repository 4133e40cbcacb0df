// Stand-in for the interface that Realm's annotation processor generates for the model
// com.sysalor.drawshow.bean.ChatTimeBean (its realmGet$/realmSet$ accessors; the bean implements them itself).
package io.realm;

public interface com_sysalor_drawshow_bean_ChatTimeBeanRealmProxyInterface {
    int realmGet$date();
    int realmGet$day();
    int realmGet$hours();
    int realmGet$minutes();
    int realmGet$month();
    int realmGet$seconds();
    long realmGet$time();
    int realmGet$timezoneOffset();
    int realmGet$year();
    void realmSet$date(int date);
    void realmSet$day(int day);
    void realmSet$hours(int hours);
    void realmSet$minutes(int minutes);
    void realmSet$month(int month);
    void realmSet$seconds(int seconds);
    void realmSet$time(long time);
    void realmSet$timezoneOffset(int timezoneOffset);
    void realmSet$year(int year);
}
