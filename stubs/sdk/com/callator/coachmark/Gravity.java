// Stand-in for the coach-mark library's Gravity (the ShowCaseView library is not served by the registry).
package com.callator.coachmark;

/** Where the coach-mark text sits: auto = below or above the target, center = centred on screen. */
public enum Gravity { auto, center }
