package app.core

enum class HttpMethod {

    /**
     * Only these three verbs can be expressed; any other needs a new constant.
     */
    GET, POST, DELETE;
}
