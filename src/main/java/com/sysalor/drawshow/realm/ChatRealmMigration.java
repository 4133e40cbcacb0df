package com.sysalor.drawshow.realm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Both steps run on every migration, in order. Each acts only when oldVersion equals its own
 * number, so a file already at version 1 never reaches the version-0 step.
 */
public class ChatRealmMigration {

    private void createChatDetailSchema(RealmSchema schema, long oldVersion, long newVersion) {
        // At version 0 the ChatDetailMsgBean fields are declared. chatId carries PRIMARY_KEY, and
        // chatCreateTime refers to the ChatTimeBean schema, which must already exist.
        if (oldVersion == 0) {
            schema.c("ChatDetailMsgBean")
                    .a("chatState", int.class)
                    .a("chatType", int.class)
                    .a("chatContent", String.class)
                    .a("toType", int.class)
                    .a("fromUserId", String.class)
                    .a("toTypeId", String.class)
                    .a("fromUserPendant", String.class)
                    .a("toUserName", String.class)
                    .a("toUserVip", String.class)
                    .a("fromUserImage", String.class)
                    .a("fromUserName", String.class)
                    .a("fromUserVip", String.class)
                    .b("chatCreateTime", schema.d("ChatTimeBean"))
                    .a("chatId", String.class, FieldAttribute.PRIMARY_KEY)
                    .a("itemType", int.class)
                    .a("msgCount", int.class);
        }
    }

    private void upgradeChatContentType(RealmSchema schema, long oldVersion, long newVersion) {
        // At version 1, ChatDetailMsgBean and ChatDetailBean receive the same content and
        // image-size fields. Each table is skipped when its lookup yields null.
        if (oldVersion == 1) {
            RealmObjectSchema chatDetailMsgBeanTable = schema.d("ChatDetailMsgBean");
            if (chatDetailMsgBeanTable != null) {
                chatDetailMsgBeanTable.a("contentType", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject fieldSchema) {
                                fieldSchema.f("contentType", "1");
                            }
                        })
                        .a("fileName", String.class)
                        .a("width", String.class)
                        .a("height", String.class)
                        .a("midFileName", String.class)
                        .a("midWidth", String.class)
                        .a("midHeight", String.class);
            }

            RealmObjectSchema chatDetailBeanTable = schema.d("ChatDetailBean");
            if (chatDetailBeanTable != null) {
                chatDetailBeanTable.a("contentType", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject fieldSchema) {
                                fieldSchema.f("contentType", "1");
                            }
                        })
                        .a("fileName", String.class)
                        .a("width", String.class)
                        .a("height", String.class)
                        .a("midFileName", String.class)
                        .a("midWidth", String.class)
                        .a("midHeight", String.class);
            }
        }
    }

    /**
     * newVersion is passed to both steps, but neither step reads it.
     */
    public RealmMigration getMigration() {
        return new RealmMigration() {
            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                RealmSchema schema = realm.getSchema();
                createChatDetailSchema(schema, oldVersion,newVersion);
                upgradeChatContentType(schema, oldVersion,newVersion);
            }
        };
    }
}
