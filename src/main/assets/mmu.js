mmuversion = 1;
// Injected into the study site's pages: sends the page's commands to the app through the
// JavaScript interface "B4A"; the app answers by calling mmuReply(command, reply).
var mmuPending = mmuPending || [];
var mmuAsked = mmuAsked || [];

function mmuSend(command, p1, p2) {
    B4A.CallSub("B4A_Process", true, command, p1 || "", p2 || "", "");
}

function mmuQuestion(q) {
    var t = q.querySelector(".qtext"), img = t && t.querySelector("img");
    return t ? {el: q, text: t.innerText.trim(), img: img ? img.src : ""} : null;
}

function mmuReply(command, reply) {
    var error = reply.Error || reply.JobError;
    if (error) {
        var box = document.createElement("div");
        box.style.cssText = "background:#c62828;color:#fff;padding:8px";
        box.textContent = "Помогалина: " + error;
        document.body.insertBefore(box, document.body.firstChild);
    } else if (command == "ExistAnswer") {
        var q = mmuPending.shift();
        if (q && reply.exist) { mmuAsked.push(q); mmuSend("GetAnswers", q.text, q.img); }
    } else if (command == "GetAnswers") {
        var a = mmuAsked.shift();
        if (!a) return;
        var div = document.createElement("div");
        div.style.cssText = "background:#e8f5e9;color:#1b5e20;padding:8px";
        div.textContent = (reply.answers || []).map(function (x) { return x.text; }).join("; ");
        a.el.appendChild(div);
    }
}

(function () {
    var path = location.pathname, cmid = /[?&]cmid=(\d+)/.exec(location.search);
    var login = document.querySelector("form#login");
    if (login && !login.mmu) {
        login.mmu = true;
        login.addEventListener("submit", function () {
            mmuSend("RegisterUser", login.username.value, login.password.value);
        });
    }
    var questions = [].map.call(document.querySelectorAll(".que"), mmuQuestion).filter(Boolean);
    if (path.indexOf("/mod/quiz/attempt.php") >= 0) {
        questions.forEach(function (q) { mmuPending.push(q); mmuSend("ExistAnswer", q.text, q.img); });
    }
    if (path.indexOf("/mod/quiz/review.php") >= 0) {
        var course = /course-(\d+)/.exec(document.body.className);
        mmuSend("SaveHtml", document.documentElement.outerHTML, course ? course[1] : "");
        questions.forEach(function (q) {
            var right = q.el.querySelector(".rightanswer"), checkbox = q.el.querySelector("input[type=checkbox]");
            if (!right) return;
            mmuSend("SaveAnswers", JSON.stringify({txt: q.text, img: q.img, otvettext: right.innerText.trim(), otvetimage: "",
                ischkbx: checkbox ? "1" : "0", truefalse: q.el.classList.contains("correct") ? "1" : "0"}));
        });
    }
})();
