// Stand-in for the commercial graph library (see README): a scroll pane around a manager view.
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;

public class IlvJScrollManagerView extends JScrollPane {
    public IlvJScrollManagerView(IlvManagerView view) {
        super(view);
    }

    public void setHorizontalScrollBarVisible(boolean visible) {
        setHorizontalScrollBarPolicy(visible ? HORIZONTAL_SCROLLBAR_ALWAYS : HORIZONTAL_SCROLLBAR_NEVER);
    }

    public void setVerticalScrollBarVisible(boolean visible) {
        setVerticalScrollBarPolicy(visible ? VERTICAL_SCROLLBAR_ALWAYS : VERTICAL_SCROLLBAR_NEVER);
    }
}
