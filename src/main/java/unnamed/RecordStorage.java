/*
 * Persists a random user id and a key string in two MIDP record stores and checks that the key
 * matches a checksum derived from the id. savePuid appends a fresh id on each call while the
 * store's next record ID is below ten and sets usesLeft from that ID; readPuid and readKeys read
 * record 1 and return null if it is absent or a RecordStoreException or IOException occurs.
 * isValid needs both reads to succeed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    
    
    private static String generateId() {
        Random random = new Random();
        // The mask clears the sign bit and the OR sets bit 62, so the id is positive and always
        // formats to 13 base-32 digits.
        final long id = 0x4000000000000000L | (random.nextLong() & 0x7fffffffffffffffL);
        return Long.toString(id, 32);
    }
    
    public final boolean isValid() {
    	
    	boolean valid = false;
    	
    	final String puid = readPuid();
    	
    	final String keys = readKeys();
    	
    	if (puid != null && keys != null) {
	    	int checksum = 0;
	    	for (int i = 0; i < puid.length(); ++i) {
	    		// Each char is added and the sum shifted left by two, with int overflow wrapping;
	    		// e.g. id "ab" gives ((97 << 2) + 98) << 2 = 1944.
	    		checksum = (checksum + puid.charAt(i)) << 2;
	    	}
	    	
	    	// The stored key must be the decimal text of that checksum, with a minus sign if it
	    	// wrapped negative.
	    	if (keys.equals(String.valueOf(checksum))) {
	    		valid = true;
	    	}
    	}
    	
    	return valid;
    	
    }
    
    public static String readPuid() {
    	
    	String userId = null;
    	
    	RecordStore recordStore;
    	 
		int numRecords = 0;
		 
		try {
			 // Opening with create set true yields an empty store when none exists, so a missing
			 // id comes back as null through the record count.
			 recordStore = RecordStore.openRecordStore("puid", true);
		     numRecords = recordStore.getNumRecords();
		}catch(RecordStoreException ex){
		     return null;
		}
		
		if (numRecords > 0) {
			try {
				// Record IDs start at 1, so this is the first id ever added; ids added by later
				// savePuid calls are not read.
				byte[] data = recordStore.getRecord(1);
				
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);
				userId = din.readUTF();
				din.close();
				
			} catch(RecordStoreException ex){
			    return null;
			} catch (IOException e) {
				return null;
			}
		}
		
		return userId;
    	
    }
    
    private static String readKeys() {
    	
    	String keys = null;
    	
    	RecordStore recordStore;
    	
		int numRecords = 0;
      
		try {
			// Unlike the puid store this one is not created, so a missing keys store throws and
			// the method returns null.
			recordStore = RecordStore.openRecordStore("keys", false);
		    numRecords = recordStore.getNumRecords();
		}catch(RecordStoreException ex){
		    return null;
		}
		
		if (numRecords > 0) {
			try {
				byte[] data = recordStore.getRecord(1);
				
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);
				keys = din.readUTF();
				din.close();
				
			} catch(RecordStoreException ex){
				return null;
			} catch (IOException e) {
				return null;
			}
		}
		
		return keys;
    	
    }
    
    public final void savePuid() {
    
    	RecordStore recordStore = null;
    
    	int nextRecord = 0;
    	
    	try {
    		recordStore  = RecordStore.openRecordStore("puid",true);
    		nextRecord = recordStore.getNextRecordID();
    		// Before the first save the next ID is 1, giving usesLeft 9, and it drops by one per
    		// id saved.
    		usesLeft = 10 - nextRecord;
    	} catch(RecordStoreException ex) {
    		//nothing to do
    		ex.printStackTrace();
    	}
    	
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream dout = new DataOutputStream(bout);
    	try {
    		dout.writeUTF(generateId());
    		dout.close();
    		byte[] data = bout.toByteArray();
    		// Once the next ID reaches 10 nothing more is added, leaving at most nine id records
    		// and usesLeft at 0.
    		if (nextRecord < 10) {
    			recordStore.addRecord(data,0,data.length);
    		}
    	} catch(RecordStoreException ex) {
    		//nothing to do
    	} catch (IOException e) {
			//nothing to do
		}
    	
    }
    
    public static void saveKey(final String key) {
    
    	RecordStore recordStore = null;
    
    	int nextRecord = 0;
    	
    	try {
    		recordStore  = RecordStore.openRecordStore("keys",true);
    		nextRecord = recordStore.getNextRecordID();
    	
    	} catch(RecordStoreException ex) {
    		//nothing to do
    		ex.printStackTrace();
    	}
    	
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream dout = new DataOutputStream(bout);
    	try {
    		dout.writeUTF(key);
    		dout.close();
    		byte[] data = bout.toByteArray();
    		// A next ID of 1 means the store is empty, so the first key is added; afterwards
    		// record 1 is overwritten in place.
    		if (nextRecord <= 1) {
    			if (recordStore != null) {
    				recordStore.addRecord(data,0,data.length);
    			}
    		} else {
    			if (recordStore != null) {
    				recordStore.setRecord(1, data,0,data.length);
    			}
    		}
    	} catch(RecordStoreException ex) {
    		//nothing to do
    	} catch (IOException e) {
			//nothing to do
		}
    	
    }
    
    
    public int usesLeft;

}
