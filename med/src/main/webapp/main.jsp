<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="Main menu"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<ul>
<li><a href="controller?action=userlist">Users</a></li>
<li><a href="controller?action=grouplist">Groups</a></li>
<li><a href="controller?action=medicoluserlist">Medicol users</a></li>
<li><a href="controller?action=mdupuserlist">MDUP users</a></li>
<li><a href="controller?action=mdupstudentlist">MDUP students</a></li>
<li><a href="controller?action=medicoluserreport&reporttype=active">Report: active MEDICOL users</a></li>
<li><a href="controller?action=medicoluserreport&reporttype=instructors">Report: MEDICOL users with write access</a></li>
<li><a href="controller?action=medicoluserreport&reporttype=byyear">Report: MEDICOL maintainers by year</a></li>
</ul>
</body>
</html>
