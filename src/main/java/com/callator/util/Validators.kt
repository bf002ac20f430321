package com.callator.util

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * These are some helper functions to perform validations.
 */
class Validators {

    companion object ValidatorsImpl {

        /**
         * These hold the pattern and matcher of the most recent check, and each call overwrites
         * them.
         */
        private var lastPattern: Pattern? = null

        private var lastMatcher: Matcher? = null

        /**
         * Matches a paired tag with content, a self-closing tag, or an entity such as "&amp;".
         * DOTALL lets .* span newlines. "&a;" does not match because the entity needs at least two
         * characters.
         */
        val htmlTagPattern: Pattern = Pattern.compile(
                "(<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>.*</\\w+>)|(<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/>)|(&[a-zA-Z][a-zA-Z0-9]+;)",
                Pattern.DOTALL)

        /**
         * Check if the argument is a valid email address.
         *
         * @param email email address
         * @return true if match, otherwise false
         */
        fun isValidEmail(email: String): Boolean {
            val EMAIL_ADDRESS_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
            lastPattern = Pattern.compile(EMAIL_ADDRESS_PATTERN)
            lastMatcher = lastPattern!!.matcher(email)
            return lastMatcher!!.matches()
        }

        /**
         * Check if the argument is a valid phone number.
         *
         * @param number phone number
         * @return true if match, otherwise false
         */
        fun isValidPhoneNumber(number: String): Boolean {
            // Requires exactly 11 digits, because matches() covers the whole string. A "+", spaces
            // or dashes all fail.
            lastPattern = Pattern.compile("\\d{11}")
            lastMatcher = lastPattern!!.matcher(number)
            return lastMatcher!!.matches()
        }

        /**
         * Check if the argument is a valid domain.
         *
         * @return true if match, otherwise false
         */
        fun isValidDomain(domain: String): Boolean {
            // Rejects a leading hyphen and requires a final label of 2 to 6 letters.
            lastPattern = Pattern.compile("^(?!-)[A-Za-z0-9-]+([\\-\\.]{1}[A-Za-z0-9]+)*\\.[A-Za-z]{2,6}$")
            lastMatcher = lastPattern!!.matcher(domain)
            return lastMatcher!!.matches()
        }

        /**
         * Check if the argument is a valid unique handle.
         *
         * @return true if match, otherwise false
         */
        fun isValidHandle(uniqueHandler: String): Boolean {
            // Allows 3 to 25 characters, each a letter, digit, underscore or dot.
            lastPattern = Pattern.compile("^[a-zA-Z0-9_.]{3,25}$")
            lastMatcher = lastPattern!!.matcher(uniqueHandler)
            return lastMatcher!!.matches()
        }

        /**
         * Check if the argument is valid string
         *
         * @return true if match, otherwise false
         */
        fun isValidFullName(fullName: String): Boolean {
            // Allows letters and spaces only. An empty string fails, but a string of only spaces
            // passes.
            lastPattern = Pattern.compile("[a-zA-Z ]+")
            lastMatcher = lastPattern!!.matcher(fullName)
            return lastMatcher!!.matches()
        }

        /**
         * Check if the argument contains html tags .
         *
         * @return true if match, otherwise false
         */
        fun containsHtmlTag(description: String?): Boolean {
            // find() means a tag anywhere in the text counts. null returns false.
            return description != null && htmlTagPattern.matcher(description).find()
        }
    }
}
