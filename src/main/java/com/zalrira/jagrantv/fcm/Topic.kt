/*
 * Topic name constants, reached through the companion without creating a Topic.
 */
package com.zalrira.jagrantv.fcm

class Topic {
    companion object {
        const val TOPIC_GLOBAL = "JAGRANTV_all"
        const val JAGRANTV_E = "JAGRANTV_E"
        const val JAGRANTV_1 = "JAGRANTV_1.0"
    }
}
