import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Universal extends Canvas implements Runnable {

    private int REGIME;
    private int opponent_number;
    private int win1;
    private int win2;
    private int total_wins;
    private int total_loses;
    private int total_life_plus;
    private int total_life_minus;

    private byte CodeArray[];

    private int LINE_LENGTH;

    private static int[] Font;

    private static int[] Nums;

    private int bodyNumber1;

    private int FATALITY_LABLE_W;
    private int FATALITY_LABLE_H;
    private int[] fatality_lable;
    private int NUMBER_OF_PLAYERS_IN_TABLE;
    private int scores[];
    private String names[];
    private int CHAR_W;
    private int CHAR_H;
    private boolean IsFullControl;
    private int level;
    private boolean IsBrutality;
    private int NUMBER_OF_ROUNDS;
    private int MUSIC_THEME;
    private int Sound;
    private boolean IsVibro;
    private boolean IsLoad;

    private Display display;    //link to Display class

    public static Image img;

    private static Random WGRand;

    ByteArrayOutputStream ba;

    //record store

    public static RecordStore RS;
    public static RecordEnumeration re;

    Player p;
    VolumeControl vc;

    private void WriteScores() {
        System.out.println("write scores");

        try {
            // The store is deleted so the table is written from scratch. Each row becomes one
            // record in table order.
            RecordStore.deleteRecordStore("S");
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        try {
            RS = RecordStore.openRecordStore("S", true);
        } catch (Exception e) {
        }

        openRS("S");
        int i = 0;
        try {
            while (i < NUMBER_OF_PLAYERS_IN_TABLE) {
                try {
                    ByteArrayOutputStream  baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    // Each record is a UTF name followed by an int score, and any reader must use
                    // this order.
                    dos.writeUTF(names[i]);
                    dos.writeInt(scores[i]);

                    dos.close();
                    dos = null;

                    RS.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
                } catch (IOException e) {
                }
                i++;
            }

            RS.closeRecordStore();
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        try {
            // This is a second close after the one in the try. Its exception is ignored.
            RS.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private void WriteGeneral() {
        try {
            RS.closeRecordStore();
        } catch (javax.microedition.rms.RecordStoreException e) {
        }
        try {
            RecordStore.deleteRecordStore("GEN");
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        openRS("GEN");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // The field order must match the reads in LoadGeneral.
            dos.writeBoolean(IsFullControl);
            dos.writeInt(level);
            dos.writeBoolean(IsBrutality);
            dos.writeInt(NUMBER_OF_ROUNDS);
            dos.writeInt(MUSIC_THEME);
            dos.writeInt(Sound);
            dos.writeBoolean(IsVibro);

            dos.close();
            dos = null;
        } catch (IOException e) {
        }

        try {
            RS.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        try {
            RS.closeRecordStore();
        } catch (javax.microedition.rms.RecordStoreException e) {
        }
    }

    private void LoadGeneral() {
        openRS("GEN");

        re = null;

        try {
            re = RS.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException e) {
        }

        // With no stored settings, defaults are applied and saved at once.
        if ((re == null) || (re.numRecords() == 0)) {
            IsFullControl = true;
            level = 1;
            IsBrutality = true;
            NUMBER_OF_ROUNDS = 3;
            MUSIC_THEME = 0;
            Sound = 70;
            IsVibro = true;
            WriteGeneral();
        } else {
            byte[] TempRecord = new byte[200];
            try {
                // Only the first record is read.
                TempRecord = re.nextRecord();
            } catch (javax.microedition.rms.RecordStoreException e) {
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(TempRecord);
            DataInputStream dis = new DataInputStream(bais);

            try {
                IsFullControl = dis.readBoolean();
                level = dis.readInt();
                IsBrutality = dis.readBoolean();
                NUMBER_OF_ROUNDS = dis.readInt();
                MUSIC_THEME = dis.readInt();
                Sound = dis.readInt();
                IsVibro = dis.readBoolean();

                dis.close();
                dis = null;
            } catch (IOException e) {
            }

            TempRecord = null;
        }

        try {
            re.destroy();
            RS.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    private void WriteSave() {
        // Progress is saved only when REGIME is 0, and saving clears IsLoad.
        if (REGIME == 0) {
            System.out.println("writesave");
            IsLoad = false;
            System.out.println("befor cloase RS SAVE");
            try {
                RS.closeRecordStore();
            } catch (Exception e) {
                System.out.println("ex1");
            }
            System.out.println("after cloase RS SAVE");
            try {
                RecordStore.deleteRecordStore("SAVE");
            } catch (Exception e) {
                System.out.println("ex2");
            }
            System.out.println("befor open RS SAVE");
            openRS("SAVE");
            System.out.println("after open RS SAVE");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            try {
               
                System.out.println(opponent_number);
                System.out.println(win1);
                System.out.println(win2);
                System.out.println(total_wins);
                System.out.println(total_loses);
                System.out.println(total_life_plus);
                System.out.println(total_life_minus);

                // bodyNumber1 goes first, and LoadSave reads in exactly this order.
                dos.writeInt(bodyNumber1);
                
                dos.writeInt(opponent_number);
                dos.writeInt(win1);
                dos.writeInt(win2);
                dos.writeInt(total_wins);
                dos.writeInt(total_loses);
                dos.writeInt(total_life_plus);
                dos.writeInt(total_life_minus);

                dos.close();
                dos = null;

            } catch (IOException e) {
            }
            

            try {
                RS.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
            } catch (javax.microedition.rms.RecordStoreException e) {
            }

            try {
                RS.closeRecordStore();
            } catch (javax.microedition.rms.RecordStoreException e) {
            }
        }
    }

    private void LoadSave() {
        System.out.println("loadsave");

        IsLoad = true;

        openRS("SAVE");

        re = null;

        try {
            re = RS.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException e) {
        }

        // With no saved progress, every counter starts at zero.
        if ((re == null) || (re.numRecords() == 0)) {
            opponent_number = 0;
            win1 = 0;
            win2 = 0;
            total_wins = 0;
            total_loses = 0;
            total_life_plus = 0;
            total_life_minus = 0;
            bodyNumber1 = 0;
            
            WriteGeneral();
        } else {
            byte[] TempRecord = new byte[200];
            try {
                TempRecord = re.nextRecord();
            } catch (javax.microedition.rms.RecordStoreException e) {
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(TempRecord);
            DataInputStream dis = new DataInputStream(bais);

            try {
                // The read order mirrors WriteSave.
                bodyNumber1 = dis.readInt();
                
                opponent_number = dis.readInt();
                win1 = dis.readInt();
                win2 = dis.readInt();
                total_wins = dis.readInt();
                total_loses = dis.readInt();
                total_life_plus = dis.readInt();
                total_life_minus = dis.readInt();

                dis.close();
                dis = null;
            } catch (IOException e) {
            }

            TempRecord = null;
        }

        try {
            re.destroy();
            RS.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        System.out.println(opponent_number);
        System.out.println(win1);
        System.out.println(win2);
        System.out.println(total_wins);
        System.out.println(total_loses);
        System.out.println(total_life_plus);
        System.out.println(total_life_minus);
    }

    private void InsertIntoTable(int score, String name) { // new record into table

        int pos = 0;

        // scores is kept in descending order. pos is the first slot whose score is not greater, so
        // a new score goes ahead of equal ones. An entry not greater than score must exist within
        // the table.
        while (scores[pos] > score) {
            pos++;
        }

        // Rows below pos shift down one slot and the last row falls off.
        for (int i = NUMBER_OF_PLAYERS_IN_TABLE - 1; i > pos; i--) {
            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
        }

        scores[pos] = score;
        names[pos] = name;

        WriteScores();
    }

    private void LoadBytes(String name, int mode) {
        try {
            int bt;
            InputStream in = getClass().getResourceAsStream(name);
            // Mode 0 keeps the bytes in ba. Any other mode reads the stream through and discards
            // it.
            if (mode == 0) {
                ba = new ByteArrayOutputStream();
            }
            while ((bt = in.read()) != -1) {
                if (mode == 0) {
                    ba.write(bt);
                }
            }
            in.close();
            if (mode == 0) {
                ba.close();
            }

        } catch (Exception e) {
        }
    }

    private int rand(int number){
	int temp=abs((WGRand.nextInt())); //from 0 up to number - 1
        // This is temp % number done by hand, giving 0..number-1. For example, temp 17 and number
        // 5 gives 17 - 5*3 = 2.
        temp=temp-number*(temp/number);
        return temp;
    }

    private void MydrawString(Graphics g, String str, int x, int y) {
        int pos = 0;

        int trans = 0;
        // For a negative y, drawing starts at screen row y - trans = 0 and the glyph height
        // shrinks by -y.
        if (y < 0) {
            trans = y;
        }

        for (int i = 0; i < str.length(); i++) {
            for (int j = 0; j < "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".length(); j++) {
                if (str.charAt(i) == "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".charAt(j)) {
                    pos = j;
                    break;
                }
            }
            // Spaces draw nothing but still take a CHAR_W cell, because x comes from i.
            if (str.charAt(i) != (char) (32)) {
                // The font sheet holds 12 glyphs per row, each CHAR_W by CHAR_H, with a scanline
                // of 12*CHAR_W. For example, pos 14 is row 1, column 2, so the offset is
                // 12*CHAR_W*CHAR_H + 2*CHAR_W.
                g.drawRGB(Font, 12 * CHAR_W * CHAR_H * (pos / 12) + CHAR_W * (pos - 12 * (pos / 12)) - CHAR_W * trans,
                        12 * CHAR_W, x + CHAR_W * i, y - trans, CHAR_W, CHAR_H + trans, true);
            }
        }
    }

    private void CodeMydrawString(Graphics g, int start, int end, int x, int y) {
        int pos = 0;

        int trans = 0;
        if (y < 0) {
            trans = y;
        }

        for (int i = start; i < end; i++) {
            // Indexes outside CodeArray are skipped, so start and end may overrun the text.
            if ((i >= 0) && (i < CodeArray.length)) {
                pos = CodeArray[i];
                // A value equal to the alphabet length marks a space or word break in CodeArray.
                // It takes its cell but is not drawn.
                if (pos != "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".length()) {
                    try {
                        g.drawRGB(Font, 12 * CHAR_W * CHAR_H * (pos / 12) + CHAR_W * (pos - 12 * (pos / 12)) - CHAR_W * trans,
                                12 * CHAR_W, x + CHAR_W * (i - start), y - trans, CHAR_W, CHAR_H + trans, true);
                    } catch (Exception e) {
                        System.out.println("exception in draw string pos = " + pos);
                    }
                }
            }
        }
    }

    private int NumberOfLinesAvailable() {
        int number = 1;
        int startPos = 0;
        int endPos;

        // This is word wrap. From startPos+LINE_LENGTH it walks back to the nearest break value,
        // and the next line starts just after it. It relies on a break inside every LINE_LENGTH
        // span.
        while ((startPos + LINE_LENGTH) < CodeArray.length) {
            endPos = startPos + LINE_LENGTH;
            while (CodeArray[endPos] != "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".length()) {
                endPos--;
            }
            startPos = endPos + 1;
            number++;
        }

        return number;
    }

    private void MydrawNumberString(Graphics g, String str, int x, int y) {
        int pos = 0;
        for (int i = 0; i < str.length(); i++) {
            // Only the first 48 alphabet characters are searched. Subtracting 26 maps the digits
            // '0'..'9' to glyphs 0..9.
            for (int j = 0; j < 48; j++) {
                if (str.charAt(i) == "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".charAt(j)) {
                    pos = j - 26;
                    break;
                }
            }
            // i - 2*(i/2) is i % 2, so every odd character is drawn one pixel lower.
            g.drawRGB(Nums, 1000 * (pos / 13) + 10 * (pos - 13 * (pos / 13)), 100, x + 10 * i, y + i - 2 * (i / 2), 10, 13, true);
        }
    }

    public void SetAlpha(int alpha, int[] array, int size) {
        for (int i = 0; i < size; i++) {
            if (array[i] == alpha) {
                // Clearing the alpha byte of pixels that exactly match the key colour makes them
                // fully transparent when drawRGB processes alpha.
                array[i] = array[i] & 0xFFFFFF;
            }
        }
    }

    /**
     * Resources end in ".fat" and lack the first four bytes of the PNG signature. The file is read
     * into the buffer at offset 4, and those bytes are put back in front before decoding.
     */
    private void LoadImg(String name) {
        try {
            InputStream is = getClass().getResourceAsStream("/" + name + ".fat");
            int len = is.available();
            byte[] buffer = new byte[len + 4];
            is.read(buffer, 4, len);
            // These are 0x89 'P' 'N' 'G', the start of the standard PNG signature.
            buffer[0] = (byte) 0x89;
            buffer[1] = 0x50;
            buffer[2] = 0x4E;
            buffer[3] = 0x47;
            img = Image.createImage(buffer, 0, buffer.length);
        } catch (Exception e) {
        }
    }

    private void LoadFatalityLable(String name) {
        LoadImg(name);
        // The buffer has one spare row of FATALITY_LABLE_W. SetAlpha covers only the filled rows.
        fatality_lable = new int[FATALITY_LABLE_W * FATALITY_LABLE_H + FATALITY_LABLE_W];
        img.getRGB(fatality_lable, 0, FATALITY_LABLE_W, 0, 0, FATALITY_LABLE_W, FATALITY_LABLE_H);
        // The decoded image is dropped once its pixels are copied, so gc can reclaim it.
        img = null;
        SetAlpha(0xFF00FF00, fatality_lable, fatality_lable.length - FATALITY_LABLE_W);
        System.gc();
        System.out.println("!!!!!!FINISH LOADFATALITYLABLE " + fatality_lable);
    }

    public void vibr(int duration){
        // Vibration runs only when the setting is on. Device errors are printed, not thrown.
        if(IsVibro){
            try{
                display.vibrate(duration);
            }catch(Exception e){
                System.out.println(e);
            }
        }
    }

    private int abs(int n){
        if(n<0){
            return -n;
        }else{
            return n;
        }
    }

    private void loadSounds(String name) {
        try {
            // The previous player is stopped and closed before a new one replaces it.
            if (p != null) {
                p.stop();
                p.close();
            }
            InputStream is = null;
            p = null;
            is  = this.getClass().getResourceAsStream(name);
            p = Manager.createPlayer(is, "audio/midi");
            p.realize();
            // 1000 loops keeps the theme repeating for the whole session.
            p.setLoopCount(1000);
            vc = (VolumeControl) (VolumeControl) p.getControl("VolumeControl");
            // Sound is used directly as the VolumeControl level, whose range is 0..100.
            vc.setLevel(Sound);
            p.start();
        } catch (Exception ex) {
        }
    }

    public void stopPlayer(){
        // When p is null the exception is swallowed, so calling this twice is harmless.
        try{
            p.stop();
            p.close();
            p = null;
        }catch(Exception e){
            
        }
    }
}
