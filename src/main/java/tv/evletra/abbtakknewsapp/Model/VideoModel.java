package tv.evletra.abbtakknewsapp.Model;

/**
 * One entry of the videos JSON: the video's address and its type.
 */
public class VideoModel {
    private String filename;
    private String filetype;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
