// Stand-in for the coach-mark library's DismissType (the ShowCaseView library is not served by the registry).
package com.callator.coachmark;

/** Which touch closes the coach mark: outside the target, anywhere, or on the target itself. */
public enum DismissType { outside, anywhere, targetView }
