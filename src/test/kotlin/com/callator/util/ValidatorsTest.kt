/*
 * Robolectric tests that fix the Validators rules with examples on both sides of each boundary:
 * email shape, phone length and characters, handle and full-name character sets and lengths, and
 * whether text holds markup.
 */
package com.callator.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The input rules the registration and edit-profile forms rest on. */
@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {

    @Test
    fun emailNeedsUserDomainAndTopLevelOfTwoLetters() {
        assertTrue(Validators.isValidEmail("ali_khan+shop@mail-box.example.com"))
        // A one-letter top-level part fails; two letters or more pass.
        assertFalse(Validators.isValidEmail("ali.khan@example.c"))
        assertFalse(Validators.isValidEmail("ali khan@example.com"))
        assertFalse(Validators.isValidEmail("@example.com"))
    }

    @Test
    fun phoneIsExactlyElevenDigits() {
        // Eleven digits pass; ten digits, a leading plus or a dash each fail.
        assertTrue(Validators.isValidPhoneNumber("03001234567"))
        assertFalse(Validators.isValidPhoneNumber("0300123456"))
        assertFalse(Validators.isValidPhoneNumber("+923001234567"))
        assertFalse(Validators.isValidPhoneNumber("0300-1234567"))
    }

    @Test
    fun handleAndNameCharacterSets() {
        assertTrue(Validators.isValidHandle("ali_k.99"))
        // Two and 26 characters both fall outside the allowed length. Underscore and dot are
        // allowed in a handle; a hyphen is not.
        assertFalse(Validators.isValidHandle("al"))
        assertFalse(Validators.isValidHandle("a".repeat(26)))
        assertFalse(Validators.isValidHandle("ali-k"))
        assertTrue(Validators.isValidFullName("Ali Khan"))
        // A digit makes a full name fail, and so does the empty string.
        assertFalse(Validators.isValidFullName("Ali Khan 2"))
        assertFalse(Validators.isValidFullName(""))
    }

    @Test
    fun htmlIsFoundAnywhereInTheText() {
        assertTrue(Validators.containsHtmlTag("Great <b>deal</b> today"))
        assertTrue(Validators.containsHtmlTag("line<br/>break"))
        assertTrue(Validators.containsHtmlTag("fish &amp; chips"))
        // Bare < and > separated by text are not a tag, though the &amp; entity counts as markup;
        // null gives false.
        assertFalse(Validators.containsHtmlTag("5 < 6 and 7 > 3"))
        assertFalse(Validators.containsHtmlTag(null))
    }
}
