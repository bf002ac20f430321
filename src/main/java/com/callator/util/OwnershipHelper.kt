package com.callator.util

class OwnershipHelper {

    companion object PermissionHelper {

        /**
         * Check if the 2 user ids are equal
         *
         * @return true if the 2 are same
         */
        fun areEqual(userId1: Int, userId2: Int): Boolean {
            // This is a plain Int value comparison with no other check.
            return userId1 == userId2
        }

    }
}
