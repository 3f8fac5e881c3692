// Stand-in for the support library's AppCompatActivity: the same activity base as r.
package android.support.v7.app;

public class AppCompatActivity extends r {
}
