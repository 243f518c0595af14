/*
 * Fills and serializes response fields by reflection. fromJson sets each non-static, non-transient
 * field whose name appears as a key, and toJson writes every such field. The transient status
 * fields are never read from or written to JSON, so request code must set them separately;
 * isSuccess looks only at responseCode.
 */
package com.huawei.updatesdk.framework.core.net.bean;

import com.huawei.updatesdk.a.a.d.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

// Response of a server request: result codes plus the fields read from the JSON body (field name = JSON key).
@Getter
@Setter
public class Bean {
    public enum ErrorCause {
        NORMAL, CONNECT_EXCEPTION, PARAM_ERROR, UNKNOWN_EXCEPTION, INDEX_OUT_OF_BOUNDS, INTERRUPTED, IO_EXCEPTION,
        NO_NETWORK, INVALID_RESPONSE
    }

    /**
     * transient keeps this and the three status fields below out of isData, so JSON never
     * overwrites them.
     */
    private transient int responseCode;
    private transient ErrorCause errorCause = ErrorCause.NORMAL;
    private transient String errorMessage;
    private transient int httpStatusCode;

    /**
     * Only zero counts as success; UpdateChecker reports any other code through onCheckFailed.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }

    /**
     * Also used by RequestBean to build request bodies. Example: a private String field passes,
     * while a static field or the transient responseCode does not.
     */
    static boolean isData(Field field) {
        return (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0;
    }

    public void fromJson(JSONObject json) throws IllegalAccessException, JSONException {
        for (Field field : FieldUtils.getAllFields(getClass())) {
            if (isData(field) && json.has(field.getName())) {
                field.setAccessible(true);
                // For int, long and boolean fields the value is read again through the typed
                // getter, which converts per org.json (a "5" string becomes 5) or throws
                // JSONException. Fields of any other type are skipped.
                Object value = json.get(field.getName());
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(this, json.getInt(field.getName()));
                } else if (type == long.class) {
                    field.setLong(this, json.getLong(field.getName()));
                } else if (type == boolean.class) {
                    field.setBoolean(this, json.getBoolean(field.getName()));
                } else if (type == String.class) {
                    // String.valueOf turns a JSON number 5 into "5" and a JSON null into "null".
                    field.set(this, String.valueOf(value));
                }
            }
        }
    }

    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : FieldUtils.getAllFields(getClass())) {
            if (isData(field)) {
                field.setAccessible(true);
                // Under org.json, putting a null value removes the key, so null fields are left
                // out of the result.
                json.put(field.getName(), field.get(this));
            }
        }
        return json;
    }
}
