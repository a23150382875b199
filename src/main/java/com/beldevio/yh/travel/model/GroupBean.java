package com.beldevio.yh.travel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of hotel filter entries (brand, facility, distance, score) with what is checked in it
 * (written from its callers, HotelListActivity and ScreenAct). Entry 0 is "不限" and counts as no
 * choice; a group starts with it checked, so checkedCount starts at 1.
 */
public class GroupBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private ArrayList<ChildBean> childBeans;
    public int checkedCount = 1;
    public int checkedSum;
    public String checkedId = "";
    public String checkedInfo = "";
    public int previewCheckedCount;
    public String previewcheckedInfo = "";
    public String previewcheckedId = "";
    public int previewcheckedSum;
    public ArrayList<Child> groupList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the entries and recomputes from the checked ones after entry 0: their ids joined with
     * "," (checkedId), their names joined with "," (checkedInfo) and the sum of their ids
     * (checkedSum, the distance in metres for the single-choice distance group).
     */
    public void setChildBeans(ArrayList<ChildBean> childBeans) {
        this.childBeans = childBeans;
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        int sum = 0;
        for (int i = 1; i < childBeans.size(); i++) {
            ChildBean child = childBeans.get(i);
            if (!child.checked) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
                names.append(",");
            }
            ids.append(child.id);
            names.append(child.name);
            try {
                sum += Integer.parseInt(child.id);
            } catch (NumberFormatException e) {
                // ids that are not numbers add nothing to the sum
            }
        }
        checkedId = ids.toString();
        checkedInfo = names.toString();
        checkedSum = sum;
    }

    public String getCheckedId() {
        return checkedId;
    }

    public int getCheckedSum() {
        return checkedSum;
    }
}
