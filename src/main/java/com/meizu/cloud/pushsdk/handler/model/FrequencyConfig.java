/*
 * Holds three integer limits read from a JSON object and carries them across process boundaries as
 * a Parcelable. fromJson fills a fresh instance one field at a time and skips absent keys, so
 * those fields keep their default of 0. The Parcel constructor and writeToParcel must read and
 * write the three ints in the same order: frequency, duration, maxCount. Only frequency has a
 * getter here.
 */
package com.meizu.cloud.pushsdk.handler.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyConfig implements Parcelable {
    private int frequency;
    private int duration;
    private int maxCount;

    public static final Creator<FrequencyConfig> CREATOR = new Creator<FrequencyConfig>() {
        @Override
        public FrequencyConfig createFromParcel(Parcel in) {
            return new FrequencyConfig(in);
        }

        @Override
        public FrequencyConfig[] newArray(int size) {
            return new FrequencyConfig[size];
        }
    };

    public FrequencyConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Because all three values are ints, swapping
     * any two reads would mix the values up with no error.
     */
    public FrequencyConfig(Parcel in) {
        frequency = in.readInt();
        duration = in.readInt();
        maxCount = in.readInt();
    }

    /**
     * Never returns null. A null argument logs an error and returns an all-zero instance. A JSON
     * error returns the instance as filled so far. Example: if only the frequency key is present
     * with value 5, the result is frequency 5, duration 0, maxCount 0.
     */
    public static FrequencyConfig fromJson(JSONObject jsonObject) {
        String PARAMETER_MAX_COUNT = XorStringDecoder.decode("").intern();
        String PARAMETER_DURATION = XorStringDecoder.decode("").intern();
        String PARAMETER_FREQUENCY = XorStringDecoder.decode("").intern();
        FrequencyConfig frequencyConfig = new FrequencyConfig();
        String TAG = XorStringDecoder.decode("").intern();
        if (jsonObject != null) {
            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field at 0 instead of making getInt throw.
                if (!jsonObject.isNull(PARAMETER_FREQUENCY)) {
                    frequencyConfig.setFrequency(jsonObject.getInt(PARAMETER_FREQUENCY));
                }
                if (!jsonObject.isNull(PARAMETER_DURATION)) {
                    frequencyConfig.setDuration(jsonObject.getInt(PARAMETER_DURATION));
                }
                if (!jsonObject.isNull(PARAMETER_MAX_COUNT)) {
                    frequencyConfig.setMaxCount(jsonObject.getInt(PARAMETER_MAX_COUNT));
                }
                return frequencyConfig;
            } catch (JSONException e) {
                DebugLogger.e(TAG, XorStringDecoder.decode("").intern() + e.getMessage());
            }
        } else {
            DebugLogger.e(TAG, XorStringDecoder.decode("").intern());
        }
        return frequencyConfig;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return XorStringDecoder.decode("").intern()
                + frequency + XorStringDecoder.decode("").
                intern() + duration + XorStringDecoder.decode("").
                intern() + maxCount + "";
    }

    /**
     * Field order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(frequency);
        dest.writeInt(duration);
        dest.writeInt(maxCount);
    }
}
