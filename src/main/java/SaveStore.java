/*
 * Stores each named int in its own record store as one four-byte, low-byte-first record. Failures
 * are swallowed, and loadInt returns 0 whenever nothing can be read.
 */
import javax.microedition.rms.RecordStore;

public final class SaveStore {

    /**
     * An empty store gets a new record. Otherwise record ID 1, the first ID a record store
     * assigns, is overwritten.
     */
    static void saveInt(String name, int value) {
        RecordStore rs = null;
        byte[] buf = new byte[4];
        try {
            buf[0] = (byte) (value & 0xFF);
            buf[1] = (byte) ((value >> 8) & 0xFF);
            buf[2] = (byte) ((value >> 16) & 0xFF);
            buf[3] = (byte) ((value >> 24) & 0xFF);

            rs = RecordStore.openRecordStore(name, true);

            if (rs.getNumRecords() == 0) {
                rs.addRecord(buf, 0, buf.length);
            } else {
                rs.setRecord(1, buf, 0, buf.length);
            }

            rs.closeRecordStore();
        } catch (Exception e) {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e2) {
            }
        }
    }

    static int loadInt(String name) {
        byte[] buf = null;
        int result = 0;
        RecordStore rs = null;
        try {
            // Opening with false fails for a store that was never saved, and that failure lands in
            // the catch, which returns 0.
            rs = RecordStore.openRecordStore(name, false);
            buf = rs.getRecord(1);
            rs.closeRecordStore();

            // Each signed byte is raised to 0–255 before shifting. 1000 is stored as bytes -24, 3,
            // 0, 0; -24 becomes 232, and 232 + (3 << 8) = 1000.
            result = (buf[0] < 0 ? 256 + buf[0] : buf[0])
                    + ((buf[1] < 0 ? 256 + buf[1] : buf[1]) << 8)
                    + ((buf[2] < 0 ? 256 + buf[2] : buf[2]) << 16)
                    + ((buf[3] < 0 ? 256 + buf[3] : buf[3]) << 24);
            return result;
        } catch (Exception e) {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e2) {
            }
        }
        return result;
    }
}
