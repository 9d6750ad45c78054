// Stand-in for the User Messaging Platform's ConsentInformation: a type only (no registry serves it).
package com.google.android.ump;

public interface ConsentInformation {
}
