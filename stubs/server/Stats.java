// Part of the stand-in for the app's backend (see Server): the stats SDK's endpoint
// (com.obsavel.enjoystatisticssdk: <base>/vsAnalytics/1.0.1/... and <base>/zone/1.0.1/...). A POST
// body is the SDK's encrypted JSON (a 16-byte IV, then AES/CBC of the JSON under the SDK's key);
// it is decrypted with the SDK's own Encryptor and kept. Every answer is {"retCode":1}; device
// registration also hands out a new uuId.
package server;

import com.obsavel.enjoystatisticssdk.encoding.Encryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class Stats extends Area {
    /**
     * The AES key: the SDK's public key string (NetExecutor.CURRENT_PUBLIC_KEY; another one can
     * be given as -Ddrawshow.statsKey) in Base64, cut or padded with "X" to 24 characters, as the
     * SDK's Base64Key makes it.
     */
    private final byte[] key;

    Stats(Server server) {
        super(server);
        String encoded = Base64.getEncoder().encodeToString(
                System.getProperty("drawshow.statsKey", "YOUR_PUBLIC_KEY").getBytes(StandardCharsets.UTF_8));
        StringBuilder padded = new StringBuilder(encoded);
        while (padded.length() < 24) {
            padded.append('X');
        }
        String text = padded.length() > 24 ? padded.substring(0, 12) + padded.substring(padded.length() - 12) : padded.toString();
        key = text.getBytes(StandardCharsets.UTF_8);
    }

    Object event(Req r) {
        String json = "";
        if (r.body.length > 16) {
            try {
                json = new String(Encryptor.decrypt(key, r.body), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                json = "(not readable with the SDK key)";
            }
        }
        Store.Record record = new Store.Record();
        record.kind = "stats " + r.path;
        record.time = Store.now();
        record.params = new LinkedHashMap<>(r.params);
        record.params.put("body", json);
        st().records.add(record);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retCode", 1);
        if (r.path.endsWith("clientDevice/registerNewDevice.html")) {
            String uuId = "ds-" + store.newId();
            st().devices.add(uuId);
            m.put("uuId", uuId);
        }
        return m;
    }
}
