/*
 * Holds one segment's byte range for SegmentStore. startPos moves forward as data arrives, and the
 * segment is complete once it passes the inclusive endPos, for example startPos 2000 with endPos
 * 1999.
 */
package com.qihoo.download;

class Segment {

    final SegmentStore store;

    Segment(SegmentStore store) {
        this.store = store;
    }

    public int index;//segment index
    public long startPos;//current download position
    public long endPos;//end download position

    public boolean isComplete() {
        return startPos > endPos;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mIndex: ").append(index);
        builder.append(", mStartPosition: ").append(startPos);
        builder.append(", mEndPosition: ").append(endPos);
        return builder.toString();
    }

}
