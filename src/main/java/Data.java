/*
 * Keeps each player's money and five visited flags in the last record of the "CasinoVIP" record
 * store. That record holds thirty ints, six per player slot for five slots: money first, then one
 * flag per table stored as 1 or 0. load reads the slot chosen by player, and writes a default
 * record when none can be read. save reads the whole record, replaces only this player's six ints
 * and writes it back, so the other slots are kept. reset restores the starting money and clears
 * the flags, then saves.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

//
//	This is the Data class. The load and save methods are here. The class is
//	used to read and write vital game values to the RMS. Key general values
//	are stored here. Usually starting or maximum values for betting.
//

public class Data {

    /**
     * One-based slot number; slot n starts at int index (n-1)*6, so player 2 starts at index 6.
     */
    int player = 1;
    int money = 100;
    boolean visited[];
    /**
     * Parallel arrays indexed like visited; index 2 gives min 25, max 500 and entry 1500.
     */
    int[] min = {5, 15, 25, 100, 500};
    int[] max = {50, 200, 500, 2000, 500000};
    int[] entry = {0, 500, 1500, 5000, 20000};

    public Data() {
        visited = new boolean[5];
        for (int i = 0; i < 5; i++) {
            visited[i] = false;
        }
    }

    public void load() {
        byte data[] = null;
        try {
            RecordStore rs = RecordStore.openRecordStore("CasinoVIP", true);
            System.out.println("records: " + rs.getNumRecords());
            // Record ids start at 1, so the count is the id of the last record; on an empty store
            // the call fails, the exception is caught and data stays null.
            data = rs.getRecord(rs.getNumRecords());
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Counting scores: " + e);
        }
        if (data == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                // Default record: each of the five slots gets 100 money and five zero flags, 30
                // ints in all.
                for (int i = 0; i < 5; i++) {
                    dos.writeInt(100);
                    for (int k = 0; k < 5; k++) {
                        dos.writeInt(0);
                    }
                }

                dos.flush();
                data = bos.toByteArray();
            } catch (IOException e) {
            }
            try {
                RecordStore rs = RecordStore.openRecordStore("CasinoVIP", true);
                rs.addRecord(data, 0, data.length);
                rs.closeRecordStore();
            } catch (Exception e) {
                System.out.println("Loading scores:" + e);
            }
        }
        else {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                // Skips the six ints of every earlier slot; for player 1 nothing is skipped.
                for (int i = 0; i < player - 1; i++) {
                    for (int k = 0; k < 6; k++) {
                        System.out.println(dis.readInt());
                    }
                }
                money = dis.readInt();
                for (int i = 0; i < 5; i++) {
                    int temp = dis.readInt();
                    // Any non-zero value counts as visited.
                    if (temp == 0) {
                        visited[i] = false;
                    } else {
                        visited[i] = true;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void save() {
        RecordStore rs = null;
        ByteArrayOutputStream bos;
        DataOutputStream dos;
        byte data[];
        // Starts as all zeros, so if the stored record can't be read, the other slots are written
        // back as zero.
        int temp[] = new int[30];
        try {
            rs = RecordStore.openRecordStore("CasinoVIP", true);
            byte tmp[] = rs.getRecord(rs.getNumRecords());
            ByteArrayInputStream bis = new ByteArrayInputStream(tmp);
            DataInputStream dis = new DataInputStream(bis);
            for (int i = 0; i < 30; i++) {
                temp[i] = dis.readInt();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        // For example, player 3 writes money at index 12 and flags at 13 to 17.
        temp[(player - 1) * 6] = money;
        for (int i = 1; i < 6; i++) {
            try {
                if (visited[i - 1]) {
                    temp[(player - 1) * 6 + i] = 1;
                } else {
                    temp[(player - 1) * 6 + i] = 0;
                }
            } catch (Exception e) {
                temp[(player - 1) * 6 + i] = 1;
            }
        }
        bos = new ByteArrayOutputStream();
        dos = new DataOutputStream(bos);
        try {
            for (int i = 0; i < 30; i++) {
                dos.writeInt(temp[i]);
            }
            dos.flush();
        } catch (Exception e) {}
        data = bos.toByteArray();
        try {
            rs = RecordStore.openRecordStore("CasinoVIP", true);
            // Replaces the last record instead of adding one; if the store is empty this fails and
            // nothing is saved.
            rs.setRecord(rs.getNumRecords(), data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Loading scores:" + e);
        }
    }

    public void reset() {
        money = 100;
        for (int i = 0; i < 5; i++) {
            visited[i] = false;
        }
        save();
    }
}
