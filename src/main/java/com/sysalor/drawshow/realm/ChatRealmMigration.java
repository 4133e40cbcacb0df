/*
 * Supplies a Realm schema migration for the chat tables that works in steps keyed on the stored
 * version. A store at version 0 first gets the ChatDetailMsgBean table created and is then treated
 * as version 1, so the same migrate call also runs the content-type upgrade. A store at version 1
 * gets only the upgrade, and any later version is left unchanged.
 */
package com.sysalor.drawshow.realm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class ChatRealmMigration {

    /**
     * Creates ChatDetailMsgBean with chatId as its primary key. Its chatCreateTime link points at
     * the ChatTimeBean table, which must already be in the schema for the lookup to find it.
     */
    private void createChatDetailSchema(RealmSchema schema, long oldVersion, long newVersion) {
        if (oldVersion == 0) {
            schema.create("ChatDetailMsgBean")
                    .addField("chatState", int.class)
                    .addField("chatType", int.class)
                    .addField("chatContent", String.class)
                    .addField("toType", int.class)
                    .addField("fromUserId", String.class)
                    .addField("toTypeId", String.class)
                    .addField("fromUserPendant", String.class)
                    .addField("toUserName", String.class)
                    .addField("toUserVip", String.class)
                    .addField("fromUserImage", String.class)
                    .addField("fromUserName", String.class)
                    .addField("fromUserVip", String.class)
                    .addRealmObjectField("chatCreateTime", schema.get("ChatTimeBean"))
                    .addField("chatId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("itemType", int.class)
                    .addField("msgCount", int.class);
        }
    }

    private void upgradeChatContentType(RealmSchema schema, long oldVersion, long newVersion) {
        if (oldVersion == 1) {
            RealmObjectSchema chatDetailMsgBeanTable = schema.get("ChatDetailMsgBean");
            if (chatDetailMsgBeanTable != null) {
                // Adds contentType and sets it to "1" on every existing row through transform. The
                // other new fields are added after the transform, so they are not filled.
                chatDetailMsgBeanTable.addField("contentType", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject fieldSchema) {
                                fieldSchema.setString("contentType", "1");
                            }
                        })
                        .addField("fileName", String.class)
                        .addField("width", String.class)
                        .addField("height", String.class)
                        .addField("midFileName", String.class)
                        .addField("midWidth", String.class)
                        .addField("midHeight", String.class);
            }

            // ChatDetailBean gets the same fields and the same default. Each table is checked for
            // null, so a store that lacks either table is still migrated.
            RealmObjectSchema chatDetailBeanTable = schema.get("ChatDetailBean");
            if (chatDetailBeanTable != null) {
                chatDetailBeanTable.addField("contentType", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject fieldSchema) {
                                fieldSchema.setString("contentType", "1");
                            }
                        })
                        .addField("fileName", String.class)
                        .addField("width", String.class)
                        .addField("height", String.class)
                        .addField("midFileName", String.class)
                        .addField("midWidth", String.class)
                        .addField("midHeight", String.class);
            }
        }
    }

    public RealmMigration getMigration() {
        return new RealmMigration() {
            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                RealmSchema schema = realm.getSchema();
                createChatDetailSchema(schema, oldVersion,newVersion);
                // Advancing the local version here lets a version-0 store also pass the version-1
                // check below in the same call.
                if (oldVersion == 0) {
                    oldVersion++;
                }
                upgradeChatContentType(schema, oldVersion,newVersion);
            }
        };
    }
}
