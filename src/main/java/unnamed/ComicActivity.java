/*
 * Concrete BaseActivity that adds nothing to it, so it can be created directly from the shared
 * statics.
 */
package unnamed;

public class ComicActivity extends BaseActivity {
}
