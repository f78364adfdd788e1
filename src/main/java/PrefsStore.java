import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved preferences: one record in the record store "MonkeyBros" holding the player's name,
 * level and score and the sound setting.
 */
public class PrefsStore {

    public String name = "";
    public int level = 1;
    public int score = 0;
    private MonkeyBros midlet;
    private RecordStore store;

    /**
     * Opens the store, creating it if needed, and reads the record when there is one; the sound
     * setting goes straight to midlet.soundOn.
     */
    public static PrefsStore load(MonkeyBros midlet) throws RecordStoreException, IOException {
        PrefsStore prefs = new PrefsStore();
        prefs.midlet = midlet;
        prefs.store = RecordStore.openRecordStore("MonkeyBros", true);
        if (prefs.store.getNumRecords() > 0) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(prefs.store.getRecord(1)));
            prefs.name = in.readUTF();
            prefs.level = in.readInt();
            prefs.score = in.readInt();
            midlet.soundOn = in.readBoolean();
        }
        return prefs;
    }

    public final void save(String name, int level, int score) {
        this.name = name;
        this.level = level;
        this.score = score;
        try {
            save(false);
        } catch (Exception e) {
            System.out.println("Error in prefs save" + e);
        }
    }

    /**
     * Writes the record with the current sound setting, then closes the store when close is set.
     */
    public final void save(boolean close) throws RecordStoreException, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeInt(level);
        out.writeInt(score);
        out.writeBoolean(midlet.soundOn);
        byte[] record = bytes.toByteArray();
        if (store.getNumRecords() == 0) {
            store.addRecord(record, 0, record.length);
        } else {
            store.setRecord(1, record, 0, record.length);
        }
        if (close) {
            store.closeRecordStore();
        }
    }
}
