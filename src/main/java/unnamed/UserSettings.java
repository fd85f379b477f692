/*
 * Holds the user's profile and unit choices, and persists six of them as ints in record 1 of the
 * set record store. save and load must use the same field order: year, weight, beatsToCount,
 * genderIndex, distanceUnit, weightUnit. historySize is not stored and always starts at 5.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class UserSettings {
    public int year;
    public int weight;
    /**
     * These defaults stay in force until load finds a saved record.
     */
    public int beatsToCount = 10;
    public int genderIndex = 0;
    public int distanceUnit = 0;
    public int weightUnit = 0;
    public int historySize = 5;

    /**
     * saves current user settings
     */
    public final void save() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("set", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(year);
            dos.writeInt(weight);
            dos.writeInt(beatsToCount);
            dos.writeInt(genderIndex);
            dos.writeInt(distanceUnit);
            dos.writeInt(weightUnit);
            dos.close();
            byte[] data = bos.toByteArray();
            // The first save adds the record, which gets ID 1 in a fresh store; later saves
            // overwrite record 1 in place.
            if (rs != null) {
                if (rs.getNumRecords() == 0)
                    rs.addRecord(data, 0, data.length);
                else
                    rs.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
        PulseHistory.close(rs);

    }

    /**
     * loads saved user settings
     */
    public final void load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("set", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        byte[] data = new byte[0];
        try {
            if (rs != null) {
                // On first run record 1 does not exist, so getRecord throws an
                // InvalidRecordIDException that is caught below and every field keeps its default.
                // If the record is short, reading stops at the first readInt that fails, and the
                // fields read before it keep their loaded values.
                data = rs.getRecord(1);
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            year = dis.readInt();
            weight = dis.readInt();
            beatsToCount = dis.readInt();
            genderIndex = dis.readInt();
            distanceUnit = dis.readInt();
            weightUnit = dis.readInt();
            dis.close();
        } catch (RecordStoreException e1) {
        } catch (IOException e) {
        }
        PulseHistory.close(rs);
    }
}
