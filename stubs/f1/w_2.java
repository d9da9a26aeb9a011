package f1;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stands in for androidx.fragment.app.FragmentActivity under its shrunk name. It is an
 * AppCompatActivity (a FragmentActivity), so the app's MainActivity gets the action bar and the
 * options menu that the fragments use.
 */
public class w_2 extends AppCompatActivity {
}
