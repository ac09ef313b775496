package unnamed;

/**
 * A page the news view has asked its host for.
 */
class PendingRequest {
    private final int pageIndex;
    final String fileName;

    PendingRequest(int pageIndex, String fileName) {
        this.pageIndex = pageIndex;
        this.fileName = fileName;
    }

    int getPageIndex() {
        return pageIndex;
    }
}
