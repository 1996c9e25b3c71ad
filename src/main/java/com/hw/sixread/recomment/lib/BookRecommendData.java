/*
 * Serializable entity for one recommendation section: its ui type, which RecommendFactory uses to
 * pick the fragment class, its type id and name for the header, and its list of books.
 */
package com.hw.sixread.recomment.lib;

import com.hw.sixread.comment.entity.BaseEntity;

import java.util.ArrayList;

public class BookRecommendData extends BaseEntity {
    private int ui_type;
    private int time;
    private int type_id;

    public int getUi_type() {
        return ui_type;
    }

    public void setUi_type(int ui_type) {
        this.ui_type = ui_type;
    }

    private String type_name;
    private ArrayList<BookRecommendInfo> booklist;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setBooklist(ArrayList<BookRecommendInfo> booklist) {
        this.booklist = booklist;
    }

    public ArrayList<BookRecommendInfo> getBooklist() {
        return booklist;
    }

    /**
     * Builds a new list of the books from index 3 onward and leaves the stored list unchanged. For
     * example, 5 books give the items at 3 and 4, and 3 or fewer books give an empty list.
     */
    public ArrayList<BookRecommendInfo> get3AfterBooklist(){
        ArrayList<BookRecommendInfo> book3list = new ArrayList<>();
        if (booklist.size() > 3){
            for (int i = 3; i < booklist.size(); i++) {
                book3list.add(booklist.get(i));
            }
        }
        return book3list;
    }
}
