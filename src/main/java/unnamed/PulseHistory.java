/*
 * Persists four rolling histories (rest, training and walking pulses, and walking times), each in
 * its own RMS record store with one value per record. Each save writes the value through
 * DataOutputStream and deletes the oldest record once the store holds historySize records. It then
 * adds the new record and calls reload, so the public arrays follow the stores. The loaders read
 * the newest records first, so index 0 is the latest value, and they return null for an empty
 * store. The walking-pulse loader also records that store's last-modified time for
 * weeksSinceModified.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PulseHistory {
    /**
     * array containing saved rest pulses
     */
    public int[] restPulses;
    /**
     * array containing saved training pulses
     */
    public int[] trainingPulses;
    /**
     * array containing saved walking pulses
     */
    public int[] walkingPulses;
    /**
     * array containing saved walking times (in milliseconds)
     */
    public long[] walkingTimes;
    /**
     * Last-modified time in milliseconds of the walking-pulse store. Only loadWalkingPulses sets
     * it, so it is 0 until reload has run.
     */
    private long lastModified;

    /**
     * @return how many weeks ago the pulse history was modified
     */
    public final int weeksSinceModified() {
        // Integer division by the milliseconds in a week truncates the result: a change 13 days
        // ago gives 1, and one 6 days ago gives 0.
        return (int) ((System.currentTimeMillis() - lastModified) / (7 * 24 * 60 * 60 * 1000));
    }


    /**
     * reloads pulse history
     *
     * @param historySize how many elements should be loaded to each array
     */
    public final void reload(int historySize) {
        // Each array is null when its store has no records, so callers must handle null rather
        // than an empty array.
        restPulses = loadRestPulses(historySize);
        trainingPulses = loadTrainingPulses(historySize);
        walkingPulses = loadWalkingPulses(historySize);
        walkingTimes = loadWalkingTimes(historySize);
    }

    /**
     * saves walking time to record store
     *
     * @param timeInMs     given time in milliseconds
     * @param historySize  how many elements should be maintained in history
     */
    public final void saveWalkingTime(long timeInMs, int historySize) {
        RecordStore rs = null;
        int nextIndex = 0, noOfRecords = 0;
        try {
            // The store is created on first use; if opening fails, the counts stay 0.
            rs = RecordStore.openRecordStore("wtimes", true);
            nextIndex = rs.getNextRecordID();
            noOfRecords = rs.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(timeInMs);
            dos.close();
            byte[] data = bos.toByteArray();
            // Record IDs grow by one per add and are never reused, so with contiguous IDs the
            // oldest live record is nextIndex - historySize. For example, with historySize 5 and
            // records 1 to 5, nextIndex is 6, so record 1 is deleted and the new one becomes
            // record 6, leaving 2 to 6.
            if (noOfRecords >= historySize)
                rs.deleteRecord(nextIndex - historySize);
            // Deleting before adding keeps the store at historySize records; reload then refreshes
            // all four arrays whether or not the write succeeded.
            if (rs != null)
                rs.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
        close(rs);
        // max history size: historySize
        reload(historySize);
    }

    /**
     * saves walking pulse to record store
     *
     * @param walkingPulse given pulse value to be saved
     * @param historySize  how many elements should be maintained in history
     */
    public final void saveWalkingPulse(int walkingPulse, int historySize) {
        RecordStore rs = null;
        int nextIndex = 0, noOfRecords = 0;
        try {
            // Uses the same rolling-window scheme as saveWalkingTime, but in the wpulses store
            // with one 4-byte int per record.
            rs = RecordStore.openRecordStore("wpulses", true);
            nextIndex = rs.getNextRecordID();
            noOfRecords = rs.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(walkingPulse);
            dos.close();
            byte[] data = bos.toByteArray();
            if (noOfRecords >= historySize)
                rs.deleteRecord(nextIndex - historySize);
            if (rs != null)
                rs.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
        close(rs);
        // max history size: historySize
        reload(historySize);
    }

    /**
     * saves rest pulse to record store
     *
     * @param restPulse   given pulse value to be saved
     * @param historySize how many elements should be maintained in history
     */
    public final void saveRestPulse(int restPulse, int historySize) {
        RecordStore rs = null;
        int nextIndex = 0, noOfRecords = 0;
        try {
            // Uses the same rolling-window scheme in the rpulses store. MojMidlet calls this only
            // for pulses from 40 to 100.
            rs = RecordStore.openRecordStore("rpulses", true);
            nextIndex = rs.getNextRecordID();
            noOfRecords = rs.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(restPulse);
            dos.close();
            byte[] data = bos.toByteArray();
            if (noOfRecords >= historySize)
                rs.deleteRecord(nextIndex - historySize);
            if (rs != null)
                rs.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
        close(rs);
        // max history size: historySize
        reload(historySize);
    }

    /**
     * saves training pulse to record store
     *
     * @param trainingPulse given pulse value to be saved
     * @param historySize   how many elements should be maintained in history
     */
    public final void saveTrainingPulse(int trainingPulse, int historySize) {
        RecordStore rs = null;
        int nextIndex = 0, noOfRecords = 0;
        try {
            // Uses the same rolling-window scheme in the tpulses store, with no range check on the
            // value.
            rs = RecordStore.openRecordStore("tpulses", true);
            nextIndex = rs.getNextRecordID();
            noOfRecords = rs.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(trainingPulse);
            dos.close();
            byte[] data = bos.toByteArray();
            if (noOfRecords >= historySize)
                rs.deleteRecord(nextIndex - historySize);
            if (rs != null)
                rs.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
        close(rs);
        // max history size: historySize
        reload(historySize);
    }

    /**
     * Reads up to historySize of the newest records, counting IDs down from nextIndex - 1. With
     * records 2 to 6 and historySize 5, it reads IDs 6, 5, 4, 3, 2 in that order. If a read fails
     * partway, the array is still returned and the slots not yet filled stay 0.
     */
    private static int[] loadTrainingPulses(int historySize) {
        int[] trainingPulses = new int[0];
        RecordStore rs = null;
        int noOfRecords = 0, nextIndex = 0;
        try {
            rs = RecordStore.openRecordStore("tpulses", true);
            noOfRecords = rs.getNumRecords();
            nextIndex = rs.getNextRecordID();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        if (noOfRecords > 0) {
            try {
                // With fewer records than historySize, the array matches the record count, so 3
                // records give length 3. Equal counts take the else branch, which gives the same
                // length.
                if (noOfRecords < historySize) {
                    trainingPulses = new int[noOfRecords];
                    for (int i = 0; i < noOfRecords; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            trainingPulses[i] = dis.readInt();
                            dis.close();
                        }
                    }
                } else {
                    trainingPulses = new int[historySize];
                    for (int i = 0; i < historySize; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            trainingPulses[i] = dis.readInt();
                            dis.close();
                        }
                    }
                }
            } catch (RecordStoreException e) {
            } catch (IOException e) {
            }
            close(rs);
            return trainingPulses;
        }
        close(rs);
        return null;
    }

    /**
     * Unlike the other loaders, this is an instance method, because it also updates lastModified
     * from the store's timestamp.
     */
    private int[] loadWalkingPulses(int historySize) {
        int[] walkingPulses = new int[0];
        RecordStore rs = null;
        int noOfRecords = 0;
        int nextIndex = 0;
        try {
            rs = RecordStore.openRecordStore("wpulses", true);
            // Read before the empty check, so lastModified is set even when the store holds no
            // records.
            lastModified = rs.getLastModified();
            noOfRecords = rs.getNumRecords();
            nextIndex = rs.getNextRecordID();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        if (noOfRecords > 0) {
            try {
                if (noOfRecords < historySize) {
                    walkingPulses = new int[noOfRecords];
                    for (int i = 0; i < noOfRecords; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            walkingPulses[i] = dis.readInt();
                            dis.close();
                        }
                    }
                } else {
                    walkingPulses = new int[historySize];
                    for (int i = 0; i < historySize; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            walkingPulses[i] = dis.readInt();
                            dis.close();
                        }
                    }
                }
            } catch (RecordStoreException e) {
            } catch (IOException e) {
            }
            close(rs);
            return walkingPulses;
        }
        close(rs);
        return null;
    }

    /**
     * Uses the same newest-first scheme for rest pulses; the full-history branch also prints each
     * record ID it reads.
     */
    private static int[] loadRestPulses(int historySize) {
        int[] restPulses = new int[0];
        RecordStore rs = null;
        int noOfRecords = 0;
        int nextIndex = 0;
        try {
            rs = RecordStore.openRecordStore("rpulses", true);
            noOfRecords = rs.getNumRecords();
            nextIndex = rs.getNextRecordID();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        if (noOfRecords > 0) {
            try {
                if (noOfRecords < historySize) {
                    restPulses = new int[noOfRecords];
                    for (int i = 0; i < noOfRecords; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            restPulses[i] = dis.readInt();
                            dis.close();
                        }
                    }
                } else {
                    restPulses = new int[historySize];
                    for (int i = 0; i < historySize; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            System.out.println("getting record with ID " + (nextIndex - 1 - i));
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            restPulses[i] = dis.readInt();
                            dis.close();
                        }
                    }
                }
            } catch (RecordStoreException e) {
            } catch (IOException e) {
            }
            close(rs);
            return restPulses;
        }
        close(rs);
        return null;
    }

    /**
     * Uses the same scheme with 8-byte long values, matching the writeLong in saveWalkingTime.
     */
    private static long[] loadWalkingTimes(int historySize) {
        long[] walkingTimes = new long[0];
        RecordStore rs = null;
        int noOfRecords = 0;
        int nextIndex = 0;
        try {
            rs = RecordStore.openRecordStore("wtimes", true);
            noOfRecords = rs.getNumRecords();
            nextIndex = rs.getNextRecordID();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        if (noOfRecords > 0) {
            try {
                if (noOfRecords < historySize) {
                    walkingTimes = new long[noOfRecords];
                    for (int i = 0; i < noOfRecords; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            walkingTimes[i] = dis.readLong();
                            dis.close();
                        }
                    }
                } else {
                    walkingTimes = new long[historySize];
                    for (int i = 0; i < historySize; i++) {
                        if (rs != null) {
                            byte[] data = rs.getRecord(nextIndex - 1 - i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            walkingTimes[i] = dis.readLong();
                            dis.close();
                        }
                    }
                }
            } catch (RecordStoreException e) {
            } catch (IOException e) {
            }
            close(rs);
            return walkingTimes;
        }
        close(rs);
        return null;
    }

    /**
     * Closes a store that one of the methods here or in UserSettings opened; it is null when the
     * open failed.
     */
    static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }
}
