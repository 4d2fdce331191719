package app.core

/**
 * Event names of onboarding, notifications access and the paywall screens. The key, the
 * snake_case of the name, is what the trackers send.
 */
enum class NotificationEventName(override val key: String) : KeyedItem {
    ChooseTopicScreenShown("choose_topic_screen_shown"),
    LearningLevelChosen("learning_level_chosen"),
    NotificationPermissionAccess("notification_permission_access"),
    NotificationPermissionBottomDialogAccess("notification_permission_bottom_dialog_access"),
    NotificationsShown("notifications_shown"),
    OfferViewShown("offer_view_shown"),
    PaywallClosed("paywall_closed"),
    ProductChosen("product_chosen"),
    PurchaseFailed("purchase_failed"),
    TestIntroShown("test_intro_shown"),
    TestResult("test_result"),
    TestStarted("test_started"),
    ThankYouForSubscribeShown("thank_you_for_subscribe_shown"),
    TrialRemindShown("trial_remind_shown"),
    WelcomeNotificationsTurnOff("welcome_notifications_turn_off"),
    WelcomeNotificationsTurnOn("welcome_notifications_turn_on")
}
