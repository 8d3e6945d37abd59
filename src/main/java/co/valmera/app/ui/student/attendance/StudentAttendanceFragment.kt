package co.valmera.app.ui.student.attendance

/** A batch's attendance page; notifications name it by its tag. */
class StudentAttendanceFragment {
    companion object {
        const val TAG = "StudentAttendanceFragment"
    }
}
