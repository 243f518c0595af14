package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Header names and values in order; names match without case. */
public final class Headers {
    public final List<String> namesAndValues;

    public Headers(Builder builder) {
        namesAndValues = new ArrayList<>(builder.namesAndValues);
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int i) {
        return namesAndValues.get(2 * i);
    }

    public String value(int i) {
        return namesAndValues.get(2 * i + 1);
    }

    /** The last value of the header, or null. */
    public String get(String name) {
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }

    public List<String> values(String name) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (name(i).equalsIgnoreCase(name)) {
                out.add(value(i));
            }
        }
        return out;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.namesAndValues.addAll(namesAndValues);
        return b;
    }

    public static final class Builder {
        public final List<String> namesAndValues = new ArrayList<>();

        /** Adds a raw "name: value" line, as read from the wire. */
        public Builder addLenientLine(String line) {
            int colon = line.indexOf(':', 1);
            if (colon != -1) {
                return addLenient(line.substring(0, colon), line.substring(colon + 1));
            }
            return addLenient("", line.startsWith(":") ? line.substring(1) : line);
        }

        public Builder addLenient(String name, String value) {
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        public Builder set(String name, String value) {
            removeAll(name);
            return addLenient(name, value);
        }

        public Builder removeAll(String name) {
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (namesAndValues.get(i).equalsIgnoreCase(name)) {
                    namesAndValues.remove(i + 1);
                    namesAndValues.remove(i);
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
