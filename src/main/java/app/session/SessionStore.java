/*
 * Reads session values from one shared default MMKV store; most string getters map a missing key
 * to an empty string, but getPublicKey can return null.
 */
package app.session;

import java.util.Collections;

import com.garbetra.imcore.di.providers.http.data.response.PushServerData;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import org.koin.java.KoinJavaComponent;

public final class SessionStore {
    public static final SessionStore instance = new SessionStore();
    /**
     * Opened once at class load and shared by every getter; the null argument passes no encryption
     * key.
     */
    public static final MMKV storage = MMKV.defaultMMKV(2, null);

    public final String getDeviceId() {
        String string = storage.decodeString("hid");

        return string == null ? "" : string;
    }

    public final String getIdentityKey() {
        String string = storage.decodeString("ikey");

        return string == null ? "" : string;
    }

    public final String getPublicKey() {
        return storage.decodeString("pub");
    }

    /**
     * MMKV returns 0 when the rid key is absent, so callers cannot tell a missing id from zero.
     */
    public final long getRid() {
        return storage.decodeLong("rid");
    }

    public final String getSessionKey() {
        String string = storage.decodeString("s_bk");

        return string == null ? "" : string;
    }

    public final String getToken() {
        String string = storage.decodeString("token");

        return string == null ? "" : string;
    }

    public final String getUserId() {
        String string = storage.decodeString("uid");

        return string == null ? "" : string;
    }

    public final String getSpaceId() {
        String string = storage.decodeString("spaceId");

        return string == null ? "" : string;
    }

    // The list is stored as JSON; a missing or unparsable value yields an empty list.
    public final List<PushServerData> getPushServerList() {
        String string = storage.decodeString("PUSH_SERVER_LIST");
        // An empty string is treated like a missing key, skipping the parse.
        if (string == null || string.length() == 0) {
            return Collections.emptyList();
        }

        ParameterizedType type = Types.newParameterizedType(List.class, PushServerData.class);
        List<PushServerData> list;
        try {
            // Moshi is fetched from Koin on every call; a stored JSON null parses to null and,
            // like a caught IOException, falls back to the empty list.
            list = (List<PushServerData>) KoinJavaComponent.<Moshi>get(Moshi.class).adapter(type).fromJson(string);
        } catch (java.io.IOException e) {
            list = null;
        }
        return list == null ? Collections.emptyList() : list;
    }
}
