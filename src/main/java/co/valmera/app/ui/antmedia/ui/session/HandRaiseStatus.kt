package co.valmera.app.ui.antmedia.ui.session

/** A student's hand-raise state; its name is what the student's peer metadata carries. */
enum class HandRaiseStatus { HR_NONE, HR_REQ, HR_ACC, HR_REQ_WITHDRAW, HR_REQ_ACC_WITHDRAW, HR_REQ_REJ }
