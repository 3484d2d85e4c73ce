/*
 * Keeps three app preferences in a small text file in the app's cache directory: whether audio
 * plays, the article text size, and whether breaking-news alerts are on. The constructor loads
 * them at once. If the file exists, its lines are read into the fields; otherwise the field
 * defaults are written out to create it. Nothing in this class writes changed values back after
 * that.
 */
package tv.evletra.abbtakknewsapp;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class settings {
    /**
     * These initial values are what a missing file gets written with, and they stay in place for
     * any line the file lacks.
     */
    public boolean playaudio = false;
    public int articletextsizing = 12;
    public boolean breakingalerts = true;
    private StringBuilder stringbuilder;
    /**
     * Because the file lives in the cache directory, the system can delete it, and the next load
     * then writes the defaults again.
     */
    private String filename = "config.txt";
    private Context context;


    public settings(Context context) {
        this.context = context;
        LoadSettings();
    }

    private void LoadSettings() {
        if (FileExist())
            ReadFromSettingsFile();
        else
            SetDefaultSettings();
    }

    private File getCacheFile() throws IOException {
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdir();
        }

        return new File(dir.getAbsolutePath(), filename);
    }


    private boolean FileExist() {
        boolean exist = false;
        try {
            exist = getCacheFile().exists();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exist;
    }

    private void ReadFromSettingsFile() {
        BufferedReader bufferedReader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(getCacheFile());
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

            // One value per line: play audio, article text size, breaking alerts
            String line;
            int lineCount = 0;
            // Lines past the third are read and ignored; a file with fewer lines leaves the
            // remaining fields at their defaults.
            while ((line = bufferedReader.readLine()) != null) {
                switch (lineCount) {
                    case 0:
                        // parseBoolean gives true only for the text true in any letter case;
                        // anything else, including an empty line, reads as false.
                        this.playaudio = Boolean.parseBoolean(line);
                        break;
                    case 1:
                        // A non-numeric line throws NumberFormatException, which the IOException
                        // catch below does not handle, so it escapes the constructor.
                        this.articletextsizing = Integer.parseInt(line);
                        break;
                    case 2:
                        this.breakingalerts = Boolean.parseBoolean(line);
                        break;
                }
                lineCount++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void SetDefaultSettings() {
        //Write Default Settings to File
        stringbuilder = new StringBuilder();
        stringbuilder.append(String.valueOf(playaudio)).append("\n");
        stringbuilder.append(String.valueOf(articletextsizing)).append("\n");
        // With the initial values this writes false, 12 and true on three lines with no newline
        // after the last, which readLine still returns as a line.
        stringbuilder.append(String.valueOf(breakingalerts));
        writeToFile(stringbuilder.toString());
    }

    private void writeToFile(String data) {
        try {
            FileOutputStream outputStream = new FileOutputStream(getCacheFile());
            // getBytes uses the platform default charset, and the stream replaces any existing
            // file contents instead of appending.
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

}
