package qa;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/** Stands in for Firebase's ComponentRegistrarProcessor under its shrunk name. */
public interface f_2 {
    /** processRegistrar. */
    List e(ComponentRegistrar registrar);
}
