/*
 * Holds a reader's note on a span of content. It keeps the note id, the start and end offsets, a
 * digest string and the note text, plus an opaque related-data object that this class only stores
 * and returns. It implements Annotation so the offsets can be read like any other annotation.
 */
package com.neusoft.html.view.annotion;

public class BookNoteAnnotation implements Annotation {

    private int mFromeIndex;
    private int mToIndex;

    private String mDigest;
    private String mNote;
    private String mNoteId;

    private Object mRelatedData;

    public BookNoteAnnotation(String noteId, int from,int to, String digest,String note){
        mFromeIndex = from;
        mToIndex=to;
        mDigest=digest;
        mNote=note;
        mNoteId=noteId;
    }

    /**
     * Overwrites every field except the related data, so one instance can be reused for another
     * note.
     */
    public void set(String noteId, int from,int to, String digest,String note){
        mFromeIndex = from;
        mToIndex=to;
        mDigest=digest;
        mNote=note;
        mNoteId=noteId;
    }

    public String getDigest(){
        return mDigest;
    }

    public String getNote(){
        return mNote;
    }

    public void setDigest(String digest){
        mDigest=digest;
    }
    public void setNote(String note){
        mNote=note;
    }

    /**
     * True when the note text is null or has length zero; the digest is not checked.
     */
    public boolean isEmptyNote(){
        if(mNote==null || mNote.length()<=0){
            return true;
        }
        return false;
    }

    @Override
    public int fromIndex() {
        return mFromeIndex;
    }

    @Override
    public int toIndex() {
        return mToIndex;
    }

    public void setNoteId(String noteId){
        mNoteId=noteId;
    }

    public String getNoteId(){
        return mNoteId;
    }

    /**
     * Stored as given and never read by this class.
     */
    public void setRelatedData(Object data){
        mRelatedData = data;
    }

    public Object getRelatedData(){
        return mRelatedData;
    }
}
