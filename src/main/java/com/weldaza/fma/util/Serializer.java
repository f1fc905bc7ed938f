/*
 * Turns a serializable object into a single-line Base64 string using Java object serialization,
 * and back again; deserialize undoes serialize.
 */
package com.weldaza.fma.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a serializable object into a string that preferences can hold, and back.
 */
public final class Serializer {
    private Serializer() {
    }

    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before the buffer is read, so everything written has been flushed
        // into it.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String value) throws IOException, ClassNotFoundException {
        // NO_WRAP matches serialize, so the string holds no line breaks.
        byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
