// Stand-in for the zrc pull-to-refresh list's load-more footer style (a library not served here):
// the band ZrcListView draws below its rows while it loads more.
package zrc.widget;

import android.content.Context;

public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
        setTextColor(0xff666666);
    }
}
