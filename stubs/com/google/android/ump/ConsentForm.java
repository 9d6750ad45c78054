// Stand-in for the User Messaging Platform's ConsentForm: a type only (no registry serves it).
package com.google.android.ump;

public interface ConsentForm {
}
