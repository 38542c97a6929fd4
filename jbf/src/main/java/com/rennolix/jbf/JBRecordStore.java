/*
 * Keeps settings as a Hashtable of string pairs in memory and stores all of them in record 1 of
 * the named RMS store. The constructor loads that record once; put changes only memory, while
 * saveRecords and putAndSave write the whole table back. The record is a count followed by that
 * many UTF key and value pairs.
 */
package com.rennolix.jbf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Key/value settings kept in one record of an RMS record store.
 */
public class JBRecordStore {

    private final String name;
    private Hashtable values = new Hashtable();

    public JBRecordStore(String name) {
        this.name = name;
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // A new store has no record yet, so the table starts empty.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    values.put(in.readUTF(), in.readUTF());
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        return (String) values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putAndSave(String key, String value) {
        put(key, value);
        saveRecords();
    }

    public void saveRecords() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Pairs are written in Hashtable enumeration order; the reader puts them back by key,
            // so order does not matter.
            out.writeInt(values.size());
            Enumeration keys = values.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                // A Hashtable holds no null values, so every key has a string to write.
                out.writeUTF((String) values.get(key));
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                // The first save adds record 1; later saves overwrite it.
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                // The store is closed even when the write fails.
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
