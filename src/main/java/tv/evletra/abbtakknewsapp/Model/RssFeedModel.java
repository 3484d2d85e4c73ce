/*
 * Holds one RSS feed item and turns its raw HTML fields into display strings. The constructor
 * normalises the link and content to http, takes an image URL out of the thumbnail markup, and
 * lets explicit image URLs take its place. getContent picks one of three ways to cut down the
 * description HTML. The image getters switch URLs back to https when read. getHoursAgo parses the
 * cleaned pubDate to produce a relative age label.
 */
package tv.evletra.abbtakknewsapp.Model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RssFeedModel implements Serializable {
    public String title;
    public String content;
    public String link;
    public String pubDate;
    public String postid;

    private String thumbnail;
    public String image;
    public String category;

    public String creator;

    public RssFeedModel(String title, String link, String thumbnail, String pubDate, String desc,String creator,String category,String imgUrl,String fullImage) {
        this.title = title;
        // link must not be null, since replace is called on it directly.
        this.link = link.replace("https://","http://");
        this.pubDate = pubDate;
        this.content = desc == null? "" : desc.replace("https://","http://");
        // readImage also writes the thumbnail field, but the assignment on the next line replaces
        // that value.
        String imgSource = thumbnail == null? "": readImage(thumbnail).trim().replace("http://", "https://");
        this.thumbnail = imgSource;
        this.image = imgSource;
        this.creator = creator == null? "": creator;
        this.category = category;
        // An explicit imgUrl or fullImage takes priority over the URL parsed from the thumbnail
        // markup.
        if (imgUrl != null)
           this.thumbnail = imgUrl;
        if (fullImage != null)
            this.image = fullImage;
    }
    public String getContent() {
        try {
            String thumbCont = "";
            String videoCont = "";
            String fcont = "";
            String cont_1 = "";
            // Any substring call below that gets a -1 index or reversed bounds throws, and the
            // catch block returns the whole decoded content instead.
            if (content.indexOf("<strong>Related") > -1) {
                thumbCont = content.replace("&#38;", "&").replace("&#39;", "`").replace("&#8217;", "`").replace("&#8220;", "\"").replace("&#8221;", "\"");
                // Adding 2 to the index of "/><p" starts the cut at "<p", and the cut ends just
                // before the Related block.
                fcont = thumbCont.substring(thumbCont.indexOf("/><p") + 2, thumbCont.indexOf("<strong>Related"));
            } else if (content.indexOf("<figure") > -1) {
                videoCont = content;
                // Adding 5 skips `src="`, and the URL ends at the first "?" in the content, so the
                // query string is dropped.
                videoCont = videoCont.substring(videoCont.indexOf("src=") + 5, videoCont.indexOf("?"));
                videoCont = "<iframe src='" + videoCont + "'></iframe>";
                fcont = videoCont;
            } else {
                cont_1 = content;
                cont_1 = cont_1.replace("&#38;", "&").replace("&#39;", "`").replace("&#8217;", "`").replace("&#8220;", "\"").replace("&#8221;", "\"");
                fcont = cont_1;
            }
            return fcont;
        } catch (Exception ex) {
            String cont = content.replace("&#38;", "&").replace("&#39;", "`").replace("&#8217;", "`").replace("&#8220;", "\"").replace("&#8221;", "\"");
            cont = cont.replace("http://", "https://");
            return cont;
        }
    }


    public String getThumbnail() {
        return thumbnail.replace("http://", "https://");
    }
    public String getFullImage() {
        return image.replace("http://", "https://");
    }

    private String readImage(String content){
        String imgSource = "";
        try {
            imgSource = content.substring(content.indexOf("src") + 5, content.indexOf("class") - 2);
            thumbnail = imgSource.replace("https://", "http://");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return imgSource;
    }


    public String getPubDate() {
        return pubDate.replace("+0000", "");
    }

    private String ConvertToDate(String pubdate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-m-d HH:mm:ss");

        Date date = new Date();
        try {
            // If parsing fails, the current time is formatted instead.
            date = format.parse(pubdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat output = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        return output.format(date);
    }


    public String getHoursAgo() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy hh:mm aa", Locale.ENGLISH);
        Date startdate = new Date();
        int minutes = 0;
        int hours = 0;
        int dayDiff = 0;
        try {
            // getPubDate must match this pattern. On a ParseException, all three counts stay 0 and
            // the result is "0 MIN AGO".
            Date date = format.parse(getPubDate());
            long difference = startdate.getTime() - date.getTime();
            dayDiff = (int) TimeUnit.MILLISECONDS.toDays(difference);
            // hours and minutes are remainders, so a gap of 26h 5m gives dayDiff 1, hours 2 and
            // minutes 5.
            hours = (int) (TimeUnit.MILLISECONDS.toHours(difference) - TimeUnit.DAYS.toHours(dayDiff));
            minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(difference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Whole days win, so 26h 5m gives "1 DAYS AGO". 3h 10m gives "3 HOUR AGO", and 40m gives
        // "40 MIN AGO".
        if (minutes <= 60 && (hours != 0 || dayDiff != 0))
        {
            if (hours <= 60 && dayDiff!=0)
            {
                return (dayDiff) + " DAYS AGO";
            }
            else {
                return (hours) + " HOUR AGO";
            }
        }
        else
            {
            return (minutes) + " MIN AGO";
        }
    }
}
