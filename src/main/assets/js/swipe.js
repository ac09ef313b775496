// Article pages include this script; the reader calls nothing in it: swipes are the reader's own.
